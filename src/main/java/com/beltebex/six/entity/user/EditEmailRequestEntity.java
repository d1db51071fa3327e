package com.beltebex.six.entity.user;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class EditEmailRequestEntity extends BaseHttpRequestEntity {

    private String email;

    public EditEmailRequestEntity(String email) {
        this.email = email;
    }
}
