package com.beltebex.six.entity.comment;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.CommentNoBookEntity;

/**
 * Answer of comments/create/: the comment as the server stored it.
 */
public class CommentCreateResponseEntity extends BaseHttpResponseEntity {

    private CommentNoBookEntity info;

    public CommentNoBookEntity getInfo() {
        return info;
    }
}
