/*
 * Request type that adds three strings to BaseHttpRequestEntity: a new token, the previous token
 * and a client value. It can be built empty and filled by setters, or built in one call.
 */
package com.beltebex.six.entity.launcher;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class FCMRefreshRequestEntity extends BaseHttpRequestEntity {
    private String fcm_token;
    private String old_token;
    private String client;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public FCMRefreshRequestEntity() {
    }

    /**
     * All three parameters are Strings in the order new token, old token, client, so swapped
     * arguments still compile.
     */
    public FCMRefreshRequestEntity(String fcm_token, String old_token, String client) {
        this.fcm_token = fcm_token;
        this.old_token = old_token;
        this.client = client;
    }

    public String getFcm_token() {
        return fcm_token;
    }

    public void setFcm_token(String fcm_token) {
        this.fcm_token = fcm_token;
    }

    public String getOld_token() {
        return old_token;
    }

    public void setOld_token(String old_token) {
        this.old_token = old_token;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }
}
