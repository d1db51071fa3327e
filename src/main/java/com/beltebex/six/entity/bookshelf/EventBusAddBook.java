package com.beltebex.six.entity.bookshelf;

/**
 * 添加书籍
 */

public class EventBusAddBook {
}
