package com.beltebex.six.entity.book;

/**
 * 点击写评论
 */

public class EventBusWriteCommentClick {
}
