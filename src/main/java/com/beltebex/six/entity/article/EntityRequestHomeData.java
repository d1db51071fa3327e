/*
 * Carries two counts, article_num and cmt_num, on top of the inherited request fields. Both are
 * ints set by the constructor without bounds checking, so zero or negative values pass through
 * unchanged.
 */
package com.beltebex.six.entity.article;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class EntityRequestHomeData extends BaseHttpRequestEntity {

    private int article_num;
    private int cmt_num;

    public EntityRequestHomeData(int article_num, int cmt_num) {
        this.article_num = article_num;
        this.cmt_num = cmt_num;
    }

    public int getArticle_num() {
        return article_num;
    }

    public void setArticle_num(int article_num) {
        this.article_num = article_num;
    }

    public int getCmt_num() {
        return cmt_num;
    }

    public void setCmt_num(int cmt_num) {
        this.cmt_num = cmt_num;
    }
}
