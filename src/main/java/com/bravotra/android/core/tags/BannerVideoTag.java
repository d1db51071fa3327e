package com.bravotra.android.core.tags;

import android.content.Context;

import com.bravotra.android.JSInterface.TagToAdAPI;
import com.bravotra.android.core.DLog;
import com.bravotra.android.core.MFXStorage;
import com.bravotra.android.core.javascriptengine.ControllerEngine;
import com.bravotra.android.core.utils.BravoTraRunnable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerVideoTag extends BaseTag {

    private String mAdapterName = "core";
    Context mCtx;
    String vastArray;

    public BannerVideoTag(Context ctx, String basicParams, String html, int width, int height,
                          String vastArray, String guid, String invh, OnTagReadyCallback readyCB) throws Exception {
        super(ctx, width, height, html, guid, invh, readyCB);

        this.mCtx = ctx;
        this.vastArray = vastArray;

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
    }

    @Override
    public void onClick(String url) {
    }


    public void callTagFunc(final String name, final String args, final String cb_id) {

        final String cbStr = String.format("%s(%s)", name, args);
        DLog.v("BravotraSDK", "dbg: ### ==> BannerVideoTag calls " + cbStr);

        if (Thread.currentThread() == mainHandler.getLooper().getThread()) {
            this.evaluateJavascript(cbStr, null);
            if (cb_id != null) {
                DLog.v("BravotraSDK", "dbg: ### <== BannerVideoTag calls callCallback for " + name + " ###");
                ControllerEngine.getInstance().callControllerCallback(cb_id, null, "ok");
            }
        } else {
            final BannerVideoTag self = this;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    self.evaluateJavascript(cbStr, null);
                    if (cb_id != null) {
                        DLog.v("BravotraSDK", "dbg: ### <== BannerVideoTag calls callCallback for " + name + " ###");
                        ControllerEngine.getInstance().callControllerCallback(cb_id, null, "ok");
                    }
                }
            });
        }
    }

    public void closeTagAd() {
        destroy();

    }

    @Override
    public JSONObject getAd() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vastArray", new JSONArray(vastArray));
            jsonObject.put("muted", true);
            jsonObject.put("fullscreen", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void onPauseVideo() {
        super.onPause();

        final BannerVideoTag self = this;
        this.mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                self.loadUrl("javascript:if(window.pause) window.pause();");
            }
        });
    }

    public void onResumeVideo() {
        final BannerVideoTag self = this;
        this.mainHandler.post(new BravoTraRunnable(context) {

            @Override
            public void bravoTraRun() {
                self.loadUrl("javascript:if(window.resume) window.resume();");
                self.onResume();
            }
        });
    }

    public void load() {

    }

    @Override
    public String getAdType() {
        return "Banner";
    }

}
