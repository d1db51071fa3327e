package com.beltebex.six.entity.user;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class ModifyUserNameRequestEntity extends BaseHttpRequestEntity {

    private String user_name;

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
