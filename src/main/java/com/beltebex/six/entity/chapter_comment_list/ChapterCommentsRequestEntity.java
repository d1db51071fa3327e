package com.beltebex.six.entity.chapter_comment_list;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class ChapterCommentsRequestEntity extends BaseHttpRequestEntity {

    private String chapter_id;
    private int page;
    private int page_size;
    private String order;
    private int sub_num;
    private int user_num;

    public ChapterCommentsRequestEntity(String chapter_id, int page, int page_size, String order, int sub_num, int user_num) {
        this.chapter_id = chapter_id;
        this.page = page;
        this.page_size = page_size;
        this.order = order;
        this.sub_num = sub_num;
        this.user_num = user_num;
    }
}
