/*
 * Asks for one page of an article's comments. The page and page_size pair selects the slice, and
 * order is a free-form string that is passed through without validation. The three count fields
 * are plain ints with no bounds checking, so zero or negative values are kept as given.
 */
package com.beltebex.six.entity.article;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class ArticleCommentsRequestEntity extends BaseHttpRequestEntity {

    private String article_id;     //文章ID
    private int page;                   //页数
    private int page_size;         //每页数量
    private String order;              //排序
    private int sub_num;           //二次评论显示数量
    private int user_num;              //作者评论显示数量


    /**
     * Arguments follow field order, and four of the six are ints, so a misordered call still
     * compiles. For example, (id, 1, 20, order, 3, 5) means page 1, 20 per page, 3 sub-comments
     * and 5 author comments. Swapping the last two silently exchanges those limits.
     */
    public ArticleCommentsRequestEntity(String article_id, int page, int page_size, String order, int sub_num, int user_num) {
        this.article_id = article_id;
        this.page = page;
        this.page_size = page_size;
        this.order = order;
        this.sub_num = sub_num;
        this.user_num = user_num;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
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

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getSub_num() {
        return sub_num;
    }

    public void setSub_num(int sub_num) {
        this.sub_num = sub_num;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }
}
