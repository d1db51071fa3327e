package com.beltebex.six.entity.article;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * Page of the hot comments.
 */
public class EntityRequestComment extends BaseHttpRequestEntity {

    private int page;
    private int page_size;
    private int sort_type;      //排序方式

    public EntityRequestComment(int page, int page_size, int sort_type) {
        this.page = page;
        this.page_size = page_size;
        this.sort_type = sort_type;
    }
}
