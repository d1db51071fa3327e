package com.beltebex.six.entity.history;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class HistoryRequestEntity extends BaseHttpRequestEntity {

    private int page;
    private int page_size;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
