package com.beltebex.six.entity.content;

/**
 * Event Bus阅读界面隐藏、显示控制栏
 */
public class EventBusControlToolBar {
}
