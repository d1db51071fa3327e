package com.beltebex.six.entity.book;

/**
 * 点击章节目录
 */

public class EventBusChapterListClick {
}
