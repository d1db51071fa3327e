package com.beltebex.six.entity.register;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class RegisterCheckEmailRequestEntity extends BaseHttpRequestEntity {

    private String email;

    public RegisterCheckEmailRequestEntity(String email) {
        this.email = email;
    }
}
