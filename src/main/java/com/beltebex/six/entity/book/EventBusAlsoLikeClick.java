package com.beltebex.six.entity.book;

import com.beltebex.six.entity.common.BookInfo;

/**
 * 点击猜你喜欢的书
 */
public class EventBusAlsoLikeClick {
    private BookInfo bookInfo;

    public EventBusAlsoLikeClick(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }
}
