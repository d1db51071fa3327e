/*
 * Same shape as the tap event but for a long press; it keeps the given BookshelfEntity reference
 * as is, which may be null.
 */
package com.beltebex.six.entity.bookshelf;

/**
 * 书籍长时间点击
 */

public class EventBusShelfBookLongClick {
    private BookshelfEntity bookshelfEntity;

    public EventBusShelfBookLongClick(BookshelfEntity bookshelfEntity) {
        this.bookshelfEntity = bookshelfEntity;
    }

    public BookshelfEntity getBookshelfEntity() {
        return bookshelfEntity;
    }

    public void setBookshelfEntity(BookshelfEntity bookshelfEntity) {
        this.bookshelfEntity = bookshelfEntity;
    }
}
