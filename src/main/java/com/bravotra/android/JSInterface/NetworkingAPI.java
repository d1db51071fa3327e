/*
 * Gives scripts networking through a JavascriptEngine. require, request and requestJSON are
 * forwarded to the engine, which keys each request by an id that getResponse later reads, and
 * MFTimeout works against the same id. cacheVideoURL rewrites a video URL through the proxy
 * obtained from ProxyFactory.
 */
package com.bravotra.android.JSInterface;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.bravotra.android.core.DLog;
import com.bravotra.android.core.javascriptengine.JavascriptEngine;
import com.bravotra.android.core.javascriptengine.proxies.ProxyFactory;

/**
 * @hide
 */
// To support networking (java interface exposed to javascript)
public class NetworkingAPI {
    private JavascriptEngine mEngine = null;
    private ProxyFactory proxy;

    public NetworkingAPI(Context context, JavascriptEngine controllerEngine) {
        mEngine = controllerEngine;
        proxy = ProxyFactory.getOurProxy(context);
    }

    @JavascriptInterface
    public String require(String id) {
        // When there is no engine, the string methods return an empty string and the void methods
        // do nothing.
        if (mEngine != null)
            return mEngine.require(id);
        return  "";
    }

    @JavascriptInterface
    public String getResponse(String id) {
        if (mEngine != null)
            return mEngine.getResponse(id);
        return  "";
    }

    @JavascriptInterface
    public void request(String url, String id, String method, String body) {
        if (mEngine != null)
            mEngine.request(url, id, method, body);
    }

    @JavascriptInterface
    public void requestJSON(String url, String id, String method, String body) {
        if (mEngine != null)
            mEngine.requestJSON(url, id, method, body);
    }

    @JavascriptInterface
    public void log(String msg) {
        DLog.d("BravotraSDK", msg);
    }

    @JavascriptInterface
    public void MFTimeout(String id, int timeout) {
        if (mEngine != null)
            mEngine.MFTimeout(id, timeout);
    }

    @JavascriptInterface
    public String cacheVideoURL(String url) {
        if (proxy != null) {
            // The false flag is passed unchanged to getOurProxyUrl; when there is no proxy,
            // scripts get the input URL back unchanged.
            return proxy.getOurProxyUrl(url, false);
        }
        else {
            return url;
        }
    }

}
