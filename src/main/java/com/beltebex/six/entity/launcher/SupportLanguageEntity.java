package com.beltebex.six.entity.launcher;

/**
 * A language the app offers: code as used in lang and site groups, language as shown.
 */
public class SupportLanguageEntity {
    private String code;
    private String language;

    public String getCode() {
        return code;
    }

    public String getLanguage() {
        return language;
    }
}
