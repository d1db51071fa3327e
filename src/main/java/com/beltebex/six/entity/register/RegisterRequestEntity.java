package com.beltebex.six.entity.register;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class RegisterRequestEntity extends BaseHttpRequestEntity {

    private String email;
    private String user_name;
    private String password;
    private String retry_password;

    public RegisterRequestEntity(String email, String user_name, String password, String retry_password) {
        this.email = email;
        this.user_name = user_name;
        this.password = password;
        this.retry_password = retry_password;
    }
}
