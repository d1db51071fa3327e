package com.beltebex.six.entity.book;

/**
 * 点击评论列表
 */

public class EventBusCommentListClick {
}
