package com.beltebex.six.entity.book;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class BookCommentDeleteRequestJson extends BaseHttpRequestEntity {

    private String book_id;
    private String cmt_id;

    public BookCommentDeleteRequestJson(String book_id, String cmt_id) {
        this.book_id = book_id;
        this.cmt_id = cmt_id;
    }
}
