package com.beltebex.six.entity.setting;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

/**
 * A password change hands back a new token, which replaces the stored one.
 */
public class ModifyPasswordResponseEntity extends BaseHttpResponseEntity {

    private String token;

    public String getToken() {
        return token;
    }
}
