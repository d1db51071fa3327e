package com.beltebex.six.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltebex.six.base.BaseApplication;

/**
 * The app's preferences for the Java code: the same file and value types as
 * utils.kotlin.CaiDaoSharedPreferences, so a key written through one is read through the other.
 * A missing key reads as null, 0 or false.
 */
public class CustomSharedPreferences {

    private static final String NAME = "customSharedPreferences";

    private final SharedPreferences sharedPreferences;

    private CustomSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Like CaiDaoSharedPreferences.get, a wrapper over the application's preferences each time.
     */
    public static CustomSharedPreferences getInstance() {
        return new CustomSharedPreferences(BaseApplication.getInstance());
    }

    public String getStringValue(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void putStringValue(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public int getIntValue(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void putIntValue(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public long getLongValue(String key) {
        return sharedPreferences.getLong(key, 0L);
    }

    public void putLongValue(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
