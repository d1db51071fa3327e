package com.bravotra.sdk.adapters;

import android.util.Log;

import java.util.Map;

/**
 * Shared by the MoPub adapters.
 */
class MoPubUtils {
    private static final String AD_REPORT_KEY = "mopub-intent-ad-report";

    /**
     * Logs, under the adapter's tag, the ad report MoPub passed with the request, so a Bravotra
     * load can be matched to the MoPub request that started it.
     */
    static void setAdReport(String tag, Map<String, Object> localExtras) {
        if (localExtras != null && localExtras.get(AD_REPORT_KEY) != null) {
            Log.d(tag, "BravoTra MoPub Adapter >> ad report: " + localExtras.get(AD_REPORT_KEY));
        }
    }
}
