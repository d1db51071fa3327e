package com.beltebex.six.entity.book;

/**
 * 进入漫画阅读
 */

public class EventBusReadClick {
}
