/*
 * Captures the activity, the unfollow response and a message when created, then forwards all three
 * unchanged to a static BookInfoActivity method when run.
 */
package com.beltebex.six.view.book;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

// Runnable that hands the unfollow result back to BookInfoActivity.
public final class _$$Lambda$BookInfoActivity$5nq9sh0rOYrf4nCMr_opna3K9cs implements Runnable {
   private final BookInfoActivity activity;
   private final BaseHttpResponseEntity entity;
   /**
    * All fields are final and set only in the constructor, so every run passes the same values
    * captured at creation.
    */
   private final String message;

   public _$$Lambda$BookInfoActivity$5nq9sh0rOYrf4nCMr_opna3K9cs(BookInfoActivity activity, BaseHttpResponseEntity entity, String message) {
      this.activity = activity;
      this.entity = entity;
      this.message = message;
   }

   @Override
   public final void run() {
      BookInfoActivity._lambda$resultOfGetBookUnFollow$2(this.activity, this.entity, this.message);
   }
}
