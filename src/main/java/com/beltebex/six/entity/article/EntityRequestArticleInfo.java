package com.beltebex.six.entity.article;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * Body of article/show/: the article to load.
 */
public class EntityRequestArticleInfo extends BaseHttpRequestEntity {

    private String article_id;

    public EntityRequestArticleInfo(String article_id) {
        this.article_id = article_id;
    }
}
