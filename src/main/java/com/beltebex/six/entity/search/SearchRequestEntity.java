package com.beltebex.six.entity.search;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class SearchRequestEntity extends BaseHttpRequestEntity {

    private String keyword;
    private int page;
    private int page_size;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
