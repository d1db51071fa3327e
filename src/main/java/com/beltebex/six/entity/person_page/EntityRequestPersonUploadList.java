package com.beltebex.six.entity.person_page;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * Page of the books one user uploaded. uid is that user, not the one signed in.
 */
public class EntityRequestPersonUploadList extends BaseHttpRequestEntity {

    private String uid;
    private int page;
    private int page_size;

    public EntityRequestPersonUploadList(String uid, int page, int page_size) {
        this.uid = uid;
        this.page = page;
        this.page_size = page_size;
    }
}
