package com.bravotra.android.core.tags;

import android.app.Activity;

import com.bravotra.android.JSInterface.TagToAdAPI;
import com.bravotra.android.core.DLog;
import com.bravotra.android.core.MFXStorage;
import com.bravotra.android.core.javascriptengine.ControllerEngine;
import com.bravotra.android.core.utils.BravoTraRunnable;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialHtmlTag extends BaseTag {

    String jsonResp;
    boolean closeOption = false;
    Activity activity;

    public InterstitialHtmlTag(Activity ctx, String basicParams, String html, final String guid,
                               final String invh, String jsonResponse, final int width, final int height,
                               final boolean closeOption, HashMap<String, String> changedProperties, OnTagReadyCallback readyCB) throws Exception {
        super(ctx, width, height, html, guid, invh, readyCB);

        activity = ctx;
        jsonResp = jsonResponse;

        this.closeOption = closeOption;

        addJavascriptInterface(new TagToAdAPI(this), "bravotra");

        MFXStorage.sharedInstance(this.context).setBasicParams(this.context, basicParams);
        MFXStorage.sharedInstance(this.context).setInterstitialParams(width, height, this.mInvh);
        MFXStorage.sharedInstance(this.context).setGDPRParams(this.context);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onFail(String msg) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onClose() {
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                activity.finish();
            }
        });
    }

    @Override
    public void onClick(String clickUrl) {
    }

    @Override
    public JSONObject getAd() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("width", adWidth);
            jsonObject.put("height", adHeight);
            jsonObject.put("json", new JSONObject(jsonResp));
            jsonObject.put("closeButton", closeOption);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void closeTagAd() {

        onClose();

    }

    public void callTagFunc(final String name, final String args, final String cb_id) {

        final String cbStr = String.format("%s(%s)", name, args);

        if (Thread.currentThread() == mainHandler.getLooper().getThread()) {
            this.evaluateJavascript(cbStr, null);
            if (cb_id != null) {
                DLog.v("BravotraSDK", "dbg: ### <== InterstitialHtmlTag calls callCallback for " + name + " ###");
                ControllerEngine.getInstance().callControllerCallback(cb_id, null, "ok");
            }
        } else {
            final InterstitialHtmlTag self = this;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    self.evaluateJavascript(cbStr, null);
                    if (cb_id != null) {
                        DLog.v("BravotraSDK", "dbg: ### <== InterstitialHtmlTag calls callCallback for " + name + " ###");
                        ControllerEngine.getInstance().callControllerCallback(cb_id, null, "ok");
                    }
                }
            });
        }
    }

    /**
     * BaseTag has already loaded the HTML when the tag was built, so, as in the other tags,
     * nothing is left to do here.
     */
    public void load() {
    }

    public void notifyBackPressToJS() {
        loadUrl("javascript:window.OnBack();");

    }

    @Override
    public String getAdType() {
        return "Interstitial";
    }

}
