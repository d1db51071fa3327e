/*
 * Forwards ad lifecycle events raised by page JavaScript to the BaseTag given at construction, one
 * BaseTag callback per method. The events are complete, finished, success, fail, click and close.
 * Each call is dropped silently when the tag is null, so the bridge never throws for a missing
 * tag.
 */
package com.bravotra.android.JSInterface;

import android.webkit.JavascriptInterface;

import com.bravotra.android.core.tags.BaseTag;

/**
 * This is a bridge between a web based ad (eg VAST) to native flow
 */
public class TagToAdAPI {

    // our ad object
    BaseTag mAdTag;

    public TagToAdAPI(BaseTag ad) {
        this.mAdTag = ad;
    }

    @JavascriptInterface
    public void onComplete() {
        if (mAdTag != null) {   // our ad object - base Tag Object
            mAdTag.onComplete();
        }
    }

    @JavascriptInterface
    public void onFinished() {
        if (mAdTag != null) {   // our ad object - base Tag Object
            mAdTag.onFinished();
        }
    }

    @JavascriptInterface
    public void onSuccess() {
        if (mAdTag != null) {   // our ad object - base Tag Object
            mAdTag.onSuccess();
        }
    }

    @JavascriptInterface
    public void onFail(String fail_msg) {
        if (mAdTag != null) {   // our ad object - base Tag Object
            // The message is passed to the tag unchanged.
            mAdTag.onFail(fail_msg);
        }
    }

    @JavascriptInterface
    public void onClick(String e) {
        if (mAdTag != null) {   // our ad object - base Tag Object
            mAdTag.onClick(e);
        }
    }

    @JavascriptInterface
    public void onClose() {
        if (mAdTag != null) {   // our ad object - base Tag Object
            mAdTag.onClose();
        }
    }
}
