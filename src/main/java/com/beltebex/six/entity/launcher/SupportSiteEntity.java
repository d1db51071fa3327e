package com.beltebex.six.entity.launcher;

import java.util.ArrayList;

/**
 * The manga sources offered for one language code.
 */
public class SupportSiteEntity {
    private String lang;
    private ArrayList<String> site;

    public String getLang() {
        return lang;
    }

    public ArrayList<String> getSite() {
        return site;
    }
}
