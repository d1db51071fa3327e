package com.beltebex.six.entity.content;

/**
 * Event Bus下一话点击
 */
public class EventBusNextChapter {
}
