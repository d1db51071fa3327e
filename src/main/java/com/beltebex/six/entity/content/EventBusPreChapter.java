package com.beltebex.six.entity.content;

/**
 * Event Bus上一话点击
 */
public class EventBusPreChapter {
}
