/*
 * Carries a list of comments plus a total count and a language value, on top of the common
 * response fields from BaseHttpResponseEntity.
 */
package com.beltebex.six.entity.common;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论列表
 */

public class CommentListNoBookEntity extends BaseHttpResponseEntity implements Serializable {


    /**
     * The total is kept as a string, so it must be parsed before any arithmetic.
     */
    private String all_num;

    private ArrayList<CommentNoBookEntity> list;

    /**
     * The book's language, passed on to CommentActivity.
     */
    private String lang;

    /**
     * lang has no setter, so its value can only come from field-level deserialization or
     * reflection.
     */
    public String getLang() {
        return lang;
    }

    public ArrayList<CommentNoBookEntity> getList() {
        return list;
    }

    public void setList(ArrayList<CommentNoBookEntity> list) {
        this.list = list;
    }

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }
}
