/*
 * Reads device and app settings (version name, language, time zone offset, screen brightness) and
 * applies the app language to a Resources configuration. A stored "language" preference, when
 * non-empty, overrides the device locale in both getSystemLanguage and setSystemLanguage.
 * Otherwise the device language maps to one of five supported codes, with English as the fallback.
 * getRealSystemLanguage reads Resources.getSystem() rather than the app's resources.
 */
package com.beltebex.six.utils;

import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.beltebex.six.base.BaseApplication;

import java.util.Locale;
import java.util.TimeZone;

public class SystemInfoUtils {
    /**
     * Two-letter language codes, compared against Locale.getLanguage() and against the language
     * argument of changeAppLanguage.
     */
    public static final String EN = "en";
    public static final String RU = "ru";
    public static final String DE = "de";
    public static final String IT = "it";
    public static final String PT = "pt";
    public static final String ES = "es";
    public static final String BR = "br";

    /**
     * 获取App版本号
     */
    public static String getAppVersion() {
        String appVersion = "";
        // Any lookup failure leaves the empty string as the result.
        try {
            PackageInfo packageInfo = BaseApplication.getInstance().getPackageManager().getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * 获取系统语言
     */
    public static String getSystemLanguage() {
        // Example: with no stored preference, device language "de" returns "de", while device
        // language "fr" falls through to "en".
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            if (RU.equals(Locale.getDefault().getLanguage())) {
                return RU;
            } else if (DE.equals(Locale.getDefault().getLanguage())) {
                return DE;
            } else if (IT.equals(Locale.getDefault().getLanguage())) {
                return IT;
            } else if (PT.equals(Locale.getDefault().getLanguage())) {
                return PT;
            } else if (ES.equals(Locale.getDefault().getLanguage())) {
                return ES;
            } else {
                return EN;
            }
        } else {
            return CustomSharedPreferences.getInstance().getStringValue("language");
        }
    }

    /**
     * 设置系统语言
     */
    public static void setSystemLanguage(Resources resources) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("language"))) {//未主动设置语言时，使用系统语言
            if (RU.equals(Locale.getDefault().getLanguage())) {
                config.locale = new Locale("ru");
            } else if (DE.equals(Locale.getDefault().getLanguage())) {
                config.locale = Locale.GERMAN;
            } else if (IT.equals(Locale.getDefault().getLanguage())) {
                config.locale = Locale.ITALIAN;
            } else if (PT.equals(Locale.getDefault().getLanguage())) {
                config.locale = new Locale("pt");
            } else if (ES.equals(Locale.getDefault().getLanguage())) {
                config.locale = new Locale("es");
            } else {
                config.locale = Locale.ENGLISH;
            }
        } else {
            // A stored value is used as-is for the Locale, so any code saved there is applied even
            // if it isn't one of the constants.
            config.locale = new Locale(CustomSharedPreferences.getInstance().getStringValue("language"));
        }
        // updateConfiguration writes the changed locale, with the current display metrics, back
        // into these resources.
        resources.updateConfiguration(config, dm);
    }

    /**
     * 更改语言
     */
    public static void changeAppLanguage(Resources resources, String language) {
        // Doesn't store the language preference, so getSystemLanguage and setSystemLanguage follow
        // this choice only if the caller saves it. An unknown code leaves the locale as it was but
        // still reapplies the configuration.
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (EN.equals(language)) {
            configuration.locale = Locale.ENGLISH;
        } else if (RU.equals(language)) {
            configuration.locale = new Locale("ru");
        } else if (DE.equals(language)) {
            configuration.locale = Locale.GERMAN;
        } else if (IT.equals(language)) {
            configuration.locale = Locale.ITALIAN;
        } else if (PT.equals(language)) {
            configuration.locale = new Locale("pt");
        } else if (ES.equals(language)) {
            configuration.locale = new Locale("es");
        }
        resources.updateConfiguration(configuration, dm);
    }

    public static String getCurrentTimeZone() {
        // getRawOffset ignores daylight saving, so the string is the zone's standard offset; for
        // example, 28800000 ms gives "+0800".
        return createGmtOffsetString(false, false, TimeZone.getDefault().getRawOffset());
    }

    private static String createGmtOffsetString(boolean includeGmt,  boolean includeMinuteSeparator, int offsetMillis) {
        // Integer division drops sub-minute parts. The sign is taken before splitting, so hours
        // and minutes are both non-negative. Example: -12600000 ms is -210 minutes, giving '-', 3
        // hours and 30 minutes, "-0330".
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // Capacity 9 fits the longest form, "GMT+hh:mm".
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    /**
     * Left-pads with zeros to count digits, so count 2 and value 5 gives "05". Longer values are
     * appended whole.
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    public static int getScreenBrightness() {
        int brightness = 0;
        ContentResolver contentResolver = BaseApplication.getInstance().getContentResolver();
        try {
            // Returns 0 when the setting can't be read.
            brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brightness;
    }

    public static String getRealSystemLanguage() {
        String systemLanguage;
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 the first locale of the system list is used; older versions have only
            // the single locale field.
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        // Gives language and country, e.g. "en-US"; a locale without a country yields a trailing
        // "-".
        systemLanguage = locale.getLanguage() + "-" + locale.getCountry();
        return systemLanguage;
    }

}
