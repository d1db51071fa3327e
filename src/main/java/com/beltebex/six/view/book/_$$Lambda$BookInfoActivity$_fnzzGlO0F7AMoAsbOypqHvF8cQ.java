/*
 * Stores the activity, the book info response and a message when built, and on run forwards them,
 * in that order, to a static BookInfoActivity method.
 */
package com.beltebex.six.view.book;

import com.beltebex.six.entity.book.BookInfoResponseEntity;

// Runnable that hands the book info result back to BookInfoActivity.
public final class _$$Lambda$BookInfoActivity$_fnzzGlO0F7AMoAsbOypqHvF8cQ implements Runnable {
   private final BookInfoActivity activity;
   private final BookInfoResponseEntity entity;
   /**
    * Each field is final and assigned once in the constructor, so the values passed on run are
    * those given at creation.
    */
   private final String message;

   public _$$Lambda$BookInfoActivity$_fnzzGlO0F7AMoAsbOypqHvF8cQ(BookInfoActivity activity, BookInfoResponseEntity entity, String message) {
      this.activity = activity;
      this.entity = entity;
      this.message = message;
   }

   @Override
   public final void run() {
      BookInfoActivity._lambda$resultOfGetBookInfo$0(this.activity, this.entity, this.message);
   }
}
