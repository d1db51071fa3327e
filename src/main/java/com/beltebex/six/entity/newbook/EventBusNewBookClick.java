package com.beltebex.six.entity.newbook;

import com.beltebex.six.entity.common.BookInfo;

/**
 * 点击新书
 */
public class EventBusNewBookClick {
    private BookInfo bookInfo;

    public EventBusNewBookClick(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }
}
