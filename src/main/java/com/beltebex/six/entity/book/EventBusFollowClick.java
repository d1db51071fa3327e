package com.beltebex.six.entity.book;

/**
 * 点击想看
 */

public class EventBusFollowClick {
}
