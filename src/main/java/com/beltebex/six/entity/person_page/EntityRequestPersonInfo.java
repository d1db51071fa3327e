package com.beltebex.six.entity.person_page;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * uid is the user whose page is shown, not the one signed in.
 */
public class EntityRequestPersonInfo extends BaseHttpRequestEntity {

    private String uid;

    public EntityRequestPersonInfo(String uid) {
        this.uid = uid;
    }
}
