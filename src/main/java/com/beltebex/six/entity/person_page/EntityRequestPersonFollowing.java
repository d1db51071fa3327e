package com.beltebex.six.entity.person_page;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * Page of the books one user follows. uid is that user, not the one signed in.
 */
public class EntityRequestPersonFollowing extends BaseHttpRequestEntity {

    private String uid;
    private String type;
    private int page;
    private int page_size;

    public EntityRequestPersonFollowing(String uid, String type, int page, int page_size) {
        this.uid = uid;
        this.type = type;
        this.page = page;
        this.page_size = page_size;
    }
}
