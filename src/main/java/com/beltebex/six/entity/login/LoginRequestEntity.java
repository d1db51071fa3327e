package com.beltebex.six.entity.login;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class LoginRequestEntity extends BaseHttpRequestEntity {

    private String email;
    private String password;

    public LoginRequestEntity(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
