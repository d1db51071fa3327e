package com.beltebex.six.entity.forget;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class ForgetPasswordRequestEntity extends BaseHttpRequestEntity {

    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
