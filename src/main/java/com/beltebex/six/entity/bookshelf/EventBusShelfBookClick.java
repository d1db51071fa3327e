/*
 * Event object for a tap on a shelf book, carrying the BookshelfEntity by reference, so receivers
 * see that same object, null included.
 */
package com.beltebex.six.entity.bookshelf;

/**
 * 书籍点击
 */

public class EventBusShelfBookClick {
    private BookshelfEntity bookshelfEntity;

    public EventBusShelfBookClick(BookshelfEntity bookshelfEntity) {
        this.bookshelfEntity = bookshelfEntity;
    }

    public BookshelfEntity getBookshelfEntity() {
        return bookshelfEntity;
    }

    public void setBookshelfEntity(BookshelfEntity bookshelfEntity) {
        this.bookshelfEntity = bookshelfEntity;
    }
}
