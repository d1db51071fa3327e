/*
 * Wraps one lazily built HttpProxyCacheServer in a singleton, so that media URLs can be turned
 * into proxied URLs served through a 20 MiB cache in the app's cache directory. getOurProxy must
 * run before getOurProxyUrl is useful. If the cache server cannot be built, getOurProxyUrl returns
 * URLs unchanged.
 */
package com.bravotra.android.core.javascriptengine.proxies;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.lang.reflect.Method;

public class ProxyFactory {
    private static ProxyFactory sharedOurProxy = null;

    private static HttpProxyCacheServer sharedProxy = null;

    private ProxyFactory(){}

    /**
     * Builds the singleton only on the first call, and later calls ignore the context.
     * sharedOurProxy is set even when the cache server failed to build, so a failed build is never
     * retried.
     */
    public static ProxyFactory getOurProxy(Context context){
        if (sharedOurProxy == null) {
            sharedOurProxy = newOurProxy(context);
            return sharedOurProxy;
        }
        return sharedOurProxy;
    }

    private static ProxyFactory newOurProxy(Context context){
        if (sharedProxy == null) {
            sharedProxy = newProxy(context);
        }
        return new ProxyFactory();
    }

    public String getOurProxyUrl(String url, boolean allowCachedFiles){
        if (sharedProxy != null) {
            return sharedProxy.getProxyUrl(url, allowCachedFiles);
        }
        return url;
    }

    private static HttpProxyCacheServer newProxy(Context context){
        String CLASS_PATH1 = "com.danikula.videocache";
        String CLASS_PATH2 = "HttpProxyCacheServer";
        String METHOD_NAME = "getProxyUrl";
        Class<?>[] METHOD_PARAMETERS = { String.class, boolean.class };
        try {
            // Looks up the class and getProxyUrl(String, boolean) by reflection before building.
            // Any exception from the lookup or the build yields null instead of a server.
            Class myClass = Class.forName(CLASS_PATH1 + "." + CLASS_PATH2);
            Method myVideo = myClass.getMethod(METHOD_NAME, METHOD_PARAMETERS);
            // The maxCacheSize of 20 * 1024 * 1024 works out to 20,971,520 bytes.
            return myVideo != null ? new HttpProxyCacheServer.Builder(context).maxCacheSize(20 * 1024 * 1024).cacheDirectory(context.getCacheDir()).build() : null;
        } catch (Exception e) {
            return null;
        }
    }

}
