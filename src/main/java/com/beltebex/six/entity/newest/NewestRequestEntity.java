package com.beltebex.six.entity.newest;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class NewestRequestEntity extends BaseHttpRequestEntity {

    private int page;
    private int page_size;

    public NewestRequestEntity(int page, int page_size) {
        this.page = page;
        this.page_size = page_size;
    }
}
