package com.beltebex.six.entity.common;

/**
 * Reply of login and register: the signed-in user with its token. Not a BaseHttpResponseEntity, so
 * ThirdApiResponse hands every reply on and the login presenter reads error_code itself ("041":
 * signed in, user name still to be chosen).
 */
public class LoginResponseEntity {

    private String error_code;
    private String error_msg;
    private UserInfo info;

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public UserInfo getInfo() {
        return info;
    }
}
