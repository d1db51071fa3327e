package com.beltebex.six.entity.common;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class BookCommentsRequestEntity extends BaseHttpRequestEntity {
    private String book_id;
    private int page;
    private int page_size;
    private String sort_key;            //排序
    private int sub_comment_num;        //二次评论显示数量
    private int like_user_num;          //点赞用户显示数量

    public BookCommentsRequestEntity(String book_id, int page, int page_size, String sort_key, int sub_comment_num, int like_user_num) {
        this.book_id = book_id;
        this.page = page;
        this.page_size = page_size;
        this.sort_key = sort_key;
        this.sub_comment_num = sub_comment_num;
        this.like_user_num = like_user_num;
    }
}
