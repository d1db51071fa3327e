package com.beltebex.six.entity.login;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * id_token is the one Google sign-in hands back.
 */
public class GoogleLoginRequestEntity extends BaseHttpRequestEntity {

    private String id_token;

    public GoogleLoginRequestEntity(String id_token) {
        this.id_token = id_token;
    }
}
