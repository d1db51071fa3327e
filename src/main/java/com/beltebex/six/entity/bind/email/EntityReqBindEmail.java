package com.beltebex.six.entity.bind.email;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * Gives an account that has no email yet an email and password.
 */
public class EntityReqBindEmail extends BaseHttpRequestEntity {

    private String email;
    private String password;

    public EntityReqBindEmail(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
