/*
 * Exposes a single ad tag to JavaScript in a WebView, so scripts can read the tag's ad as a JSON
 * string and write debug log lines.
 */
package com.bravotra.android.JSInterface;

import android.webkit.JavascriptInterface;

import com.bravotra.android.core.DLog;
import com.bravotra.android.core.tags.BaseTag;

// To support embedding a JavaScript interface (java interface exposed to javascript)
public class BaseTagAPI {
    BaseTag mAdTag;
    public BaseTagAPI(BaseTag adTag)
    {
        mAdTag = adTag;
    }
    @JavascriptInterface
    public  String adJSONString()
    {
        // Defaults to an empty JSON object when the API was built with a null tag.
        String adResponse = "{}";
        if (mAdTag!=null)
            adResponse = mAdTag.getAd().toString();
        return adResponse;
    }
    @JavascriptInterface
    public void log(String msg) {
        DLog.d("BravotraSDK", msg);
    }
}
