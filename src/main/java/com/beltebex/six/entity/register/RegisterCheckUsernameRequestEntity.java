package com.beltebex.six.entity.register;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class RegisterCheckUsernameRequestEntity extends BaseHttpRequestEntity {

    private String user_name;

    public RegisterCheckUsernameRequestEntity(String user_name) {
        this.user_name = user_name;
    }
}
