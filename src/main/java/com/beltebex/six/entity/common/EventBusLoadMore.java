package com.beltebex.six.entity.common;

/**
 * 加载更多
 */
public class EventBusLoadMore {
}
