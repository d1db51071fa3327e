package com.beltebex.six.entity.chapter;

/**
 * 点击章节列表的预警提示
 */
public class EventBusWarningClick {
}
