/*
 * Holds the article_id and cmt_id of one comment together with page and page_size paging values,
 * on top of the inherited request fields. None of the four values is validated here.
 */
package com.beltebex.six.entity.article;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class EntityRequestArticleCommentReply extends BaseHttpRequestEntity {

    private String article_id;
    private String cmt_id;
    private int page;
    private int page_size;


    /**
     * Takes the two id strings first and the two paging ints after them. Because page and
     * page_size are both ints, swapping them compiles silently. For example, (a, c, 20, 1) asks
     * for page 20 with a page_size of 1.
     */
    public EntityRequestArticleCommentReply(String article_id, String cmt_id, int page, int page_size) {
        this.article_id = article_id;
        this.cmt_id = cmt_id;
        this.page = page;
        this.page_size = page_size;
    }


    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getCmt_id() {
        return cmt_id;
    }

    public void setCmt_id(String cmt_id) {
        this.cmt_id = cmt_id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
