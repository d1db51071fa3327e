/*
 * Holds the activity, the follow response and a message from construction, and on run passes them
 * in that order to a static BookInfoActivity method.
 */
package com.beltebex.six.view.book;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

// Runnable that hands the follow result back to BookInfoActivity.
public final class _$$Lambda$BookInfoActivity$MJpuFvhuzNPVEKkKySAc9wpAh6s implements Runnable {
   private final BookInfoActivity activity;
   private final BaseHttpResponseEntity entity;
   /**
    * Final fields fixed by the constructor, so running this more than once repeats the same call
    * with the same arguments.
    */
   private final String message;

   public _$$Lambda$BookInfoActivity$MJpuFvhuzNPVEKkKySAc9wpAh6s(BookInfoActivity activity, BaseHttpResponseEntity entity, String message) {
      this.activity = activity;
      this.entity = entity;
      this.message = message;
   }

   @Override
   public final void run() {
      BookInfoActivity._lambda$resultOfGetBookFollow$1(this.activity, this.entity, this.message);
   }
}
