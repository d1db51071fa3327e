/*
 * Wraps android.util.Log so that verbose, debug, info, warn and wtf messages are dropped when the
 * generated BuildConfig reports a release build. The e and release methods log in every build.
 */
package com.bravotra.android.core;

import android.util.Log;

public class DLog {

    public static final String MAIN_TAG = "BravotraSDK";

    public static void v(String tag, String msg) {
        if (!okToLog()) return;

        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (!okToLog()) return;

        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        //log errors regardless of the build configuration
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (!okToLog()) return;

        Log.w(tag, msg);
    }

    public static void wtf(String tag, String msg) {
        if (!okToLog()) return;

        Log.wtf(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (!okToLog()) return;

        Log.i(tag, msg);
    }

    /**
     * Writes at warning level with a "(Rel) " prefix, even in release builds.
     */
    public static void release(String tag, String msg) {
        //always logged, regardless of the build configuration
        Log.w(tag, "(Rel) " + msg);
    }

    private static boolean okToLog(){
        // The comparison ignores case, so a build type of "Release" also silences logging; any
        // other build type, such as debug, logs.
        return !"release".equalsIgnoreCase(BuildConfig.BUILD_TYPE);
    }

}
