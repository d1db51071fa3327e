package com.beltebex.six.entity.comment_detail;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.CommentReplyEntity;

import java.util.ArrayList;

/**
 * One page of the replies under a comment.
 */
public class EntityResponseCommentReply extends BaseHttpResponseEntity {

    private ArrayList<CommentReplyEntity> list;

    public ArrayList<CommentReplyEntity> getList() {
        return list;
    }
}
