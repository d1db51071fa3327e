package com.beltebex.six.entity.setting;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * Drops this device's push token on logout; client is the device model.
 */
public class FCMTokenDestroyRequestEntity extends BaseHttpRequestEntity {

    private String fcm_token;
    private String client;

    public void setFcm_token(String fcm_token) {
        this.fcm_token = fcm_token;
    }

    public void setClient(String client) {
        this.client = client;
    }
}
