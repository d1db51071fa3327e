/*
 * Names one comment to delete by pairing its article_id with its cmt_id, on top of the inherited
 * request fields. Neither id is checked for null or blank here, so whatever the caller passes is
 * kept.
 */
package com.beltebex.six.entity.article;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class ArticleCommentDeleteRequestJson extends BaseHttpRequestEntity {

    private String article_id;
    private String cmt_id;


    public ArticleCommentDeleteRequestJson(String article_id, String cmt_id) {
        this.article_id = article_id;
        this.cmt_id = cmt_id;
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
}
