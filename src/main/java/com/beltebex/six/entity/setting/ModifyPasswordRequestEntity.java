package com.beltebex.six.entity.setting;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class ModifyPasswordRequestEntity extends BaseHttpRequestEntity {

    private String old_pw;
    private String user_pw;

    public void setOld_pw(String old_pw) {
        this.old_pw = old_pw;
    }

    public void setUser_pw(String user_pw) {
        this.user_pw = user_pw;
    }
}
