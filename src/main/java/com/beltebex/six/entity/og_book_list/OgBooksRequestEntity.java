package com.beltebex.six.entity.og_book_list;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class OgBooksRequestEntity extends BaseHttpRequestEntity {

    private String sort;
    private int page;
    private int page_size;

    public OgBooksRequestEntity(String sort, int page, int page_size) {
        this.sort = sort;
        this.page = page;
        this.page_size = page_size;
    }
}
