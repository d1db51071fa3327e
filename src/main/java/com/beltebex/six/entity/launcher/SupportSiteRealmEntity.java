package com.beltebex.six.entity.launcher;

import io.realm.RealmObject;

/**
 * Realm-stored pair of a code string and a site string; without a primary key, the same code can
 * appear in several objects.
 */
public class SupportSiteRealmEntity extends RealmObject {
    private String code;
    private String site;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
