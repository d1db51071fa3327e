/*
 * Hosts an interstitial video ad whose page is driven through evaluateJavascript and loadUrl, and
 * finishes its Activity when the ad closes. The constructor registers a script bridge named
 * "bravotra" and copies size, basic and GDPR parameters into the shared MFXStorage instance.
 * Controller calls arrive through callTagFunc and always run on the main looper. getAd hands out
 * the VAST data as JSON, and pause, resume and back press are forwarded to script functions on the
 * page.
 */
package com.bravotra.android.core.tags;

import android.app.Activity;

import com.bravotra.android.JSInterface.TagToAdAPI;
import com.bravotra.android.core.DLog;
import com.bravotra.android.core.MFXStorage;
import com.bravotra.android.core.javascriptengine.ControllerEngine;
import com.bravotra.android.core.utils.BravoTraRunnable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialVideoTag extends BaseTag {
    String vastArray;
    Activity activity;
    public InterstitialVideoTag(Activity activity,String basicParams, String response, int width, int height,String vastArray,String referrerUrl,String adType,OnTagReadyCallback callback) throws Exception {
        super(activity,width,height, response,referrerUrl,adType,callback);

        this.activity = activity;
        this.vastArray = vastArray;

        // The bridge must be registered before the page runs, or its script cannot reach the
        // "bravotra" object.
        addJavascriptInterface(new TagToAdAPI(this), "bravotra");

        MFXStorage.sharedInstance(context).setBasicParams(context, basicParams);
        MFXStorage.sharedInstance(context).setInterstitialParams(width,height, mInvh);
        MFXStorage.sharedInstance(context).setGDPRParams(context);


    }

    public void callTagFunc(final String func, final String params, final String cb_id) {
        // params is inserted as raw text, so it must already be valid script arguments; for
        // example func "play" with params "1,2" gives "play(1,2)".
        final String js = String.format("%s(%s)", func, params);
        DLog.v("BravotraSDK", "dbg: ### ==> InterstitialVideoTag calls " + js);

        // Script is evaluated only on the main looper's thread, so calls from other threads are
        // posted there. The controller is sent "ok" once the script has been submitted, without
        // waiting for its result.
        if(Thread.currentThread()== mainHandler.getLooper().getThread()) {
            evaluateJavascript(js,null);
            if(cb_id != null) {
                DLog.v("BravotraSDK", "dbg: ### <== InterstitialVideoTag calls callCallback for " + func + " ###");
                ControllerEngine.getInstance().callControllerCallback(cb_id, null, "ok");
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(js,null);
                    if (cb_id != null) {
                        DLog.v("BravotraSDK", "dbg: ### <== InterstitialVideoTag calls callCallback for " + func + " ###");
                        ControllerEngine.getInstance().callControllerCallback(cb_id, null, "ok");
                    }
                }
            });
        }
    }

    public void closeTagAd(){
        this.onClose();
    }

    @Override
    public String getAdType() {
        return "Interstitial";
    }

    public void load() {

    }

    /**
     * These base-tag lifecycle callbacks do nothing here; closing goes only through onClose.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onFail(String message) {

    }

    @Override
    public void onClick(String url) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public JSONObject getAd() {
        JSONObject mainObj = new JSONObject();
        try {
            // If vastArray does not parse as a JSON array, the catch returns the still-empty
            // object.
            JSONArray array = new JSONArray(vastArray);

            mainObj.put("vastArray", array);


            return mainObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainObj;
    }

    public void onPauseVideo(){
        // onPause runs at once on the calling thread, while the script pause call is queued on the
        // main thread.
        onPause();
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                loadUrl("javascript:if(window.pause) window.pause();");
            }
        });
    }

    public void onResumeVideo(){
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                // Resume runs the other way round: the page is told first, then onResume runs,
                // both on the main thread.
                loadUrl("javascript:if(window.resume) window.resume();");
                InterstitialVideoTag.this.onResume();
            }
        });

    }

    public void notifyBackPressToJS(){
        // Runs on the caller's thread, and unlike pause and resume it does not check that the
        // script function exists.
        this.loadUrl("javascript:window.OnBack();");
    }

    @Override
    public void onClose() {

        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                // Posting through BravoTraRunnable means a failure in finish() is reported rather
                // than thrown.
                activity.finish();
            }
        });


    }
}
