package com.bravotra.android.core.networking;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Cache rules for the scripts the controller evaluates from a URL.
 */
public class NetworkRequestManager {
    private static final long DEFAULT_CACHE_TIME = 60 * 60 * 1000; // 1 hour

    /**
     * Caches as the response headers say. A response that gives no lifetime of its own is kept
     * for one hour; one marked no-cache or no-store is not cached (null).
     */
    public static Cache.Entry HandleCachingInRequest(NetworkResponse response) {
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry == null) {
            return null;
        }
        // Volley leaves ttl at 0 when neither Cache-Control nor Expires gives a lifetime
        if (entry.ttl == 0) {
            entry.softTtl = System.currentTimeMillis() + DEFAULT_CACHE_TIME;
            entry.ttl = entry.softTtl;
        }
        return entry;
    }
}
