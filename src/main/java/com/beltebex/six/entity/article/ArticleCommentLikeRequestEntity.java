/*
 * Names one comment by its article_id and cmt_id, with the same two-field shape as
 * ArticleCommentDeleteRequestJson. The inherited base constructor runs first and fills the shared
 * device and session fields.
 */
package com.beltebex.six.entity.article;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class ArticleCommentLikeRequestEntity extends BaseHttpRequestEntity {

    private String article_id;
    private String cmt_id;

    public ArticleCommentLikeRequestEntity(String article_id, String cmt_id) {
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
