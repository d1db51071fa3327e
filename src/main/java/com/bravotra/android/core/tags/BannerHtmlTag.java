package com.bravotra.android.core.tags;

import android.content.Context;
import android.graphics.Point;

import com.bravotra.android.JSInterface.TagToAdAPI;
import com.bravotra.android.core.DLog;
import com.bravotra.android.core.MFXStorage;
import com.bravotra.android.core.BravotraSettings;
import com.bravotra.android.core.javascriptengine.ControllerEngine;
import com.bravotra.android.core.utils.SizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerHtmlTag extends BaseTag {

    private String mAdapterName = "core";

    private String jsonResp;

    public BannerHtmlTag(Context ctx, String basicParams, int width, int height, String html, final String guid, final String invh, OnTagReadyCallback readyCB) throws Exception {
        super(ctx, width, height, html, guid, invh, readyCB);

        BravotraSettings.getInstance(context);
        addJavascriptInterface(new TagToAdAPI(this), "bravotra");
        mHtml = html;
        setDefaultParams(basicParams);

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

    }

    @Override
    public void onClick(String clickUrl) {

    }

    void setDefaultParams(String basicParams) {
        Point size = SizeUtils.getNearestFitSupported(new Point(adWidth, adHeight), false);
        MFXStorage.sharedInstance(this.context).setBasicParams(this.context, basicParams);
        MFXStorage.sharedInstance(this.context).setBannerParams(size.x, size.y, this.mInvh);
        MFXStorage.sharedInstance(this.context).setGDPRParams(this.context);
    }

    public void closeTagAd() {
        destroy();
    }

    public void callTagFunc(final String name, final String args, final String cb_id) {

        final String cbStr = String.format("%s(%s)", name, args);

        if (Thread.currentThread() == mainHandler.getLooper().getThread()) {
            this.evaluateJavascript(cbStr, null);
            if (cb_id != null) {
                ControllerEngine.getInstance().callControllerCallback(cb_id, null, "ok");
            }
        } else {
            final BannerHtmlTag self = this;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    self.evaluateJavascript(cbStr, null);
                    if (cb_id != null) {
                        DLog.v("BravotraSDK", "dbg: ### <== BannerHtmlTag calls callCallback for " + name + " ###");
                        ControllerEngine.getInstance().callControllerCallback(cb_id, null, "ok");
                    }
                }
            });
        }
    }

    @Override
    public JSONObject getAd() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("width", adWidth);
            jsonObject.put("height", adHeight);
            if (jsonResp != null) {
                jsonObject.put("json", new JSONObject(jsonResp));
            }
            jsonObject.put("closeButton", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String getAdType() {
        return "Banner";
    }

}
