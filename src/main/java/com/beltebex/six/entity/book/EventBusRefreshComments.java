/*
 * Event object carrying one CommentNoBookEntity; the constructor stores the reference as given, so
 * every receiver shares that same instance, which may be null.
 */
package com.beltebex.six.entity.book;

import com.beltebex.six.entity.common.CommentNoBookEntity;

public class EventBusRefreshComments {
    private CommentNoBookEntity commentEntity;

    public EventBusRefreshComments(CommentNoBookEntity commentEntity) {
        this.commentEntity = commentEntity;
    }

    public CommentNoBookEntity getCommentEntity() {
        return commentEntity;
    }

    public void setCommentEntity(CommentNoBookEntity commentEntity) {
        this.commentEntity = commentEntity;
    }
}
