/*
 * Realm-persisted pair of a code string and a language string with no primary key, so repeated
 * codes are stored as separate objects.
 */
package com.beltebex.six.entity.launcher;

import io.realm.RealmObject;

public class SupportLangEntity extends RealmObject {
    private String code;
    private String language;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
