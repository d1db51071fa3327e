package com.beltebex.six.entity.common;

/**
 * 无网络
 */
public class EventBusNoNetwork {
}
