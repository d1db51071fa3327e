package com.beltebex.six.entity.login;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * access_token is the one Facebook login hands back.
 */
public class FacebookLoginRequestEntity extends BaseHttpRequestEntity {

    private String access_token;

    public FacebookLoginRequestEntity(String access_token) {
        this.access_token = access_token;
    }
}
