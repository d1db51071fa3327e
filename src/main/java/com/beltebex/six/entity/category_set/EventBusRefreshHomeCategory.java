package com.beltebex.six.entity.category_set;

/**
 * 分类设置已保存, 首页分类需刷新
 */
public class EventBusRefreshHomeCategory {
}
