/*
 * Stand-in for danikula's video cache (com.danikula:videocache), which no registry serves. There
 * is no caching proxy here: getProxyUrl hands back the original URL, which the player reads
 * directly. The builder's cache settings have nothing to configure.
 */
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public class HttpProxyCacheServer {

    private HttpProxyCacheServer() {
    }

    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        return url;
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public Builder cacheDirectory(File file) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
