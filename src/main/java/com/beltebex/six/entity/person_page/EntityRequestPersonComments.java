package com.beltebex.six.entity.person_page;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * Page of the comments one user wrote. uid is that user, not the one signed in.
 */
public class EntityRequestPersonComments extends BaseHttpRequestEntity {

    private String uid;
    private int page;
    private int page_size;

    public EntityRequestPersonComments(String uid, int page, int page_size) {
        this.uid = uid;
        this.page = page;
        this.page_size = page_size;
    }
}
