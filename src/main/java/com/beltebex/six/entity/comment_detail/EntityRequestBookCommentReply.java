package com.beltebex.six.entity.comment_detail;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class EntityRequestBookCommentReply extends BaseHttpRequestEntity {

    private String book_id;
    private String cmt_id;
    private int page;
    private int page_size;

    public EntityRequestBookCommentReply(String book_id, String cmt_id, int page, int page_size) {
        this.book_id = book_id;
        this.cmt_id = cmt_id;
        this.page = page;
        this.page_size = page_size;
    }
}
