package com.beltebex.six.entity.article;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class EntityRequestArticleList extends BaseHttpRequestEntity {

    private int page;
    private int page_size;
    private int create_at;

    public EntityRequestArticleList(int page, int page_size) {
        this.page = page;
        this.page_size = page_size;
    }

    public EntityRequestArticleList(int page, int page_size, int create_at) {
        this(page, page_size);
        this.create_at = create_at;
    }
}
