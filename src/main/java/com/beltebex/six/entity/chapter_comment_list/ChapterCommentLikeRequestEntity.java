package com.beltebex.six.entity.chapter_comment_list;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class ChapterCommentLikeRequestEntity extends BaseHttpRequestEntity {

    private String book_id;
    private String chapter_id;
    private String cmt_id;

    public ChapterCommentLikeRequestEntity(String book_id, String chapter_id, String cmt_id) {
        this.book_id = book_id;
        this.chapter_id = chapter_id;
        this.cmt_id = cmt_id;
    }
}
