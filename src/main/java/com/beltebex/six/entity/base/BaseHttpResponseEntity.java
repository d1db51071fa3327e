package com.beltebex.six.entity.base;

/**
 * The status every server response carries: error_code ("success" when it worked) and error_msg.
 */
public class BaseHttpResponseEntity {

    private String error_code;
    private String error_msg;

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }
}
