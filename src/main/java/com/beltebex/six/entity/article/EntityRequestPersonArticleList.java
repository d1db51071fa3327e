package com.beltebex.six.entity.article;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * Page of the articles one user published.
 */
public class EntityRequestPersonArticleList extends BaseHttpRequestEntity {

    private String uid;
    private int page;
    private int page_size;

    public EntityRequestPersonArticleList(String uid, int page, int page_size) {
        this.uid = uid;
        this.page = page;
        this.page_size = page_size;
    }
}
