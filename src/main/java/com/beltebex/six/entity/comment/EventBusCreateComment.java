package com.beltebex.six.entity.comment;

/**
 * 写评论
 */
public class EventBusCreateComment {
}
