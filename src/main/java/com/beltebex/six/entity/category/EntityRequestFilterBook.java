package com.beltebex.six.entity.category;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * Books of a category filtered by letter, year and status, in the given sort. A null filter
 * means all.
 */
public class EntityRequestFilterBook extends BaseHttpRequestEntity {

    private String category_id;
    private String category_name;
    private String alphabetic;
    private String year;
    private String status;
    private String sort;
    private int page;
    private int page_size;

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setAlphabetic(String alphabetic) {
        this.alphabetic = alphabetic;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
