package com.beltebex.six.entity.comment;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class CommentDeleteRequestJson extends BaseHttpRequestEntity {

    private String book_id;
    private String cmt_id;

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setCmt_id(String cmt_id) {
        this.cmt_id = cmt_id;
    }
}
