package com.beltebex.six.entity.chapter_comment_list;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class ChapterCommentDeleteRequestJson extends BaseHttpRequestEntity {

    private String chapter_id;
    private String cmt_id;

    public ChapterCommentDeleteRequestJson(String chapter_id, String cmt_id) {
        this.chapter_id = chapter_id;
        this.cmt_id = cmt_id;
    }
}
