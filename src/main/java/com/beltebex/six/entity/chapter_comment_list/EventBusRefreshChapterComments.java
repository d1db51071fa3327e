package com.beltebex.six.entity.chapter_comment_list;

/**
 * 章节评论有变动, 评论列表需刷新
 */
public class EventBusRefreshChapterComments {
}
