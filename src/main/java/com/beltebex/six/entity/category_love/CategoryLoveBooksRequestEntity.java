package com.beltebex.six.entity.category_love;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * sort is the order the books come in, e.g. "hot".
 */
public class CategoryLoveBooksRequestEntity extends BaseHttpRequestEntity {

    private String sort;
    private int page;
    private int page_size;

    public CategoryLoveBooksRequestEntity(String sort, int page, int page_size) {
        this.sort = sort;
        this.page = page;
        this.page_size = page_size;
    }
}
