/*
 * Keeps string values keyed by id in memory for scripts, like a small localStorage that lasts only
 * as long as this object.
 */
package com.bravotra.android.JSInterface;

import android.webkit.JavascriptInterface;

import java.util.HashMap;

/**
 * @hide
 */
// To support local storage for javascript tags
public class LocalStorageAPI {

    private HashMap<String,String> map;

    public LocalStorageAPI() {
        map = new HashMap<String,String>();
    }

    @JavascriptInterface
    public void setItem(String id, String response) {
        // Setting an existing id overwrites its value.
        map.put(id, response);
    }

    @JavascriptInterface
    public String getItem(String id) {
        if (map != null)
            return map.get(id);
        return null;
    }
}
