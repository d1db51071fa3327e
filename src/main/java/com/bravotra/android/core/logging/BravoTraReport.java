package com.bravotra.android.core.logging;

import android.content.Context;
import android.webkit.WebSettings;

import com.bravotra.android.core.DLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash reporting for the SDK: exceptions go into the current analytics session of
 * ReportsQueueManager, which uploads them later. Also resolves the device's web user agent.
 */
public class BravoTraReport {
    private static Thread.UncaughtExceptionHandler sPreviousHandler = null;
    private static boolean sRegistered = false;
    private static String sUserAgent = null;

    /**
     * The first call installs a default uncaught-exception handler that reports crashes with an
     * SDK frame in their stack, then hands every crash on to the handler that was there before.
     */
    public static synchronized void register(final Context context) {
        if (sRegistered) {
            return;
        }
        sRegistered = true;
        sPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable err) {
                try {
                    if (isFromSdk(err)) {
                        postException(context, err, null);
                    }
                } finally {
                    if (sPreviousHandler != null) {
                        sPreviousHandler.uncaughtException(thread, err);
                    }
                }
            }
        });
    }

    /**
     * Logs the exception and queues it as a crash of the current analytics session (dropped when
     * no session is open or crash reports are off). extraInfo, when given, is sent as the error
     * message instead of the exception's own.
     */
    public static void postException(Context context, Throwable err, String extraInfo) {
        DLog.e(DLog.MAIN_TAG, "### SDK exception: " + err);
        JSONObject crashObj = new JSONObject();
        try {
            JSONArray stack = new JSONArray();
            for (StackTraceElement element : err.getStackTrace()) {
                stack.put(element.toString());
            }
            crashObj.put("cause", err.toString());
            crashObj.put("error_message", extraInfo != null ? extraInfo : String.valueOf(err.getMessage()));
            crashObj.put("stack", stack);
        } catch (JSONException e) {
            return;
        }
        ReportsQueueManager.getInstance().addCrashLog(crashObj);
    }

    /**
     * Resolved once per process. Falls back to the system's http.agent when WebView can't give
     * one.
     */
    public static synchronized String getUserAgent(Context context) {
        if (sUserAgent == null) {
            try {
                sUserAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                sUserAgent = System.getProperty("http.agent", "");
            }
        }
        return sUserAgent;
    }

    private static boolean isFromSdk(Throwable err) {
        for (Throwable t = err; t != null; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                if (element.getClassName().startsWith("com.bravotra.")) {
                    return true;
                }
            }
        }
        return false;
    }
}
