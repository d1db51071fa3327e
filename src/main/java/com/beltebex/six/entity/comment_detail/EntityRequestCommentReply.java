package com.beltebex.six.entity.comment_detail;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * Page of the replies under one chapter comment.
 */
public class EntityRequestCommentReply extends BaseHttpRequestEntity {

    private String chapter_id;
    private String cmt_id;
    private int page;
    private int page_size;

    public EntityRequestCommentReply(String chapter_id, String cmt_id, int page, int page_size) {
        this.chapter_id = chapter_id;
        this.cmt_id = cmt_id;
        this.page = page;
        this.page_size = page_size;
    }
}
