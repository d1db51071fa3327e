package com.beltebex.six.entity.content;

/**
 * Event Bus阅读界面滚动隐藏、显示控制栏
 */
public class EventBusScrollControlToolBar {
}
