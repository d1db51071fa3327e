package com.beltebex.six.entity.common;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

/**
 * Reply of login and register: the signed-in user with its token.
 */
public class LoginResponseEntity extends BaseHttpResponseEntity {

    private UserInfo info;

    public UserInfo getInfo() {
        return info;
    }
}
