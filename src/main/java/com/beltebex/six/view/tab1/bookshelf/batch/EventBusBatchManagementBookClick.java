/*
 * Event carrying the bookshelf entry whose row or checkbox was tapped in the batch list.
 * BookListAdapter posts it on the default EventBus.
 */
package com.beltebex.six.view.tab1.bookshelf.batch;

import com.beltebex.six.entity.bookshelf.BookshelfEntity;

public class EventBusBatchManagementBookClick {
    private BookshelfEntity bookshelfEntity;

    EventBusBatchManagementBookClick(BookshelfEntity bookshelfEntity) {
        this.bookshelfEntity = bookshelfEntity;
    }

    public BookshelfEntity getBookshelfEntity() {
        return bookshelfEntity;
    }

    public void setBookshelfEntity(BookshelfEntity bookshelfEntity) {
        this.bookshelfEntity = bookshelfEntity;
    }
}
