package com.beltebex.six.entity.comment;

import android.view.View;

import com.beltebex.six.entity.common.CommentNoBookEntity;

/**
 * 长按评论: the pressed view anchors the popup menu.
 */
public class EventBusCommentLongClick {
    private View view;
    private CommentNoBookEntity commentEntity;

    public EventBusCommentLongClick(View view, CommentNoBookEntity commentEntity) {
        this.view = view;
        this.commentEntity = commentEntity;
    }

    public View getView() {
        return view;
    }

    public CommentNoBookEntity getCommentEntity() {
        return commentEntity;
    }
}
