/*
 * Bridges the controller script running in a ControllerEngine to the native ad objects. Most calls
 * carry a guid that is looked up in ControllerEngine's static registries, banners first and then
 * interstitials. The matching object then receives the HTML, a function call, a refresh schedule
 * or a close request. Calls addressed to the controller itself become a script expression that is
 * evaluated on the handler's thread. The context feeds the shared MFXConfiguration lookups for
 * publications and refresh rates.
 */
package com.bravotra.android.JSInterface;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.bravotra.android.Ads.BannerInner;
import com.bravotra.android.Ads.InterstitialActivity;
import com.bravotra.android.Ads.InterstitialInner;
import com.bravotra.android.core.DLog;
import com.bravotra.android.core.MFXConfiguration;
import com.bravotra.android.core.javascriptengine.ControllerEngine;

import org.json.JSONObject;

/**
 * @hide
 */
// To support embedding a JavaScript interface (java interface exposed to javascript)
public class ControllerAPI {
    Context mContext;
    ControllerEngine mControllerEngine;
    /**
     * Its looper thread is where controller expressions are evaluated, and callFunc compares the
     * current thread against it.
     */
    Handler mMainHandler;

    public ControllerAPI(Context cxt, ControllerEngine controllerEngine, Handler mainHandler) {
        mContext = cxt;
        mControllerEngine = controllerEngine;
        mMainHandler = mainHandler;
    }

    @JavascriptInterface
    public void SaveRenderArgs(String guid, String argsJson) {
        // The arguments are stored under the guid in ControllerEngine's static storage, not in
        // this instance.
        ControllerEngine.saveRenderArgs(guid, argsJson);
    }

    @JavascriptInterface
    public String readPublication(String invh) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls readPublication(" + invh + ") ###");
        // Starting at null lets a null context fall through to the empty-object default below.
        JSONObject publication = null;
        if (mContext != null)
            publication = MFXConfiguration.sharedInstance(mContext).getPublicationForInvh(invh);

        // A missing publication is only logged and returned as "{}" rather than null, so the
        // script can parse the result without a null check.
        if (publication == null) {
            DLog.e("BravotraSDK", "dbg: ### No publication for hash code ###");
            publication = new JSONObject();
        }
        return  publication.toString();
    }

    @JavascriptInterface
    public void setHTML(String guid, String html, String baseUrl, String mimetype) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls setHTML(" + guid + ") ###");
        // Banners are checked before interstitials, and a guid found in neither registry is
        // ignored.
        BannerInner banner = ControllerEngine.getBannerByGUID(guid);
        if (banner != null) {
            banner.setTagHTML(guid, html, baseUrl, mimetype);
        }
        else {
            InterstitialInner interstitial = ControllerEngine.getInterstitialByGUID(guid);
            if (interstitial != null)
                interstitial.setTagHTML(guid, html, baseUrl, mimetype);
        }
    }

    @JavascriptInterface
    public void callFunc(final String calleeTag, final String func, final String args) {
        // Used by scripts that pass no command; it delegates with a null command.
        callFunc(calleeTag, func, args, null);
    }

    @JavascriptInterface
    public void callFunc(final String calleeTag, final String func, final String args, String command) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls callFunc(" + calleeTag + ", " + func + ") ###");
        // The tag is compared case-insensitively. The controller's own tag routes the call back
        // into the script engine, and any other value is treated as an ad guid.
        if (calleeTag.equalsIgnoreCase("MFXController")) {

            // Below KitKat this branch does nothing, so calls addressed to the controller are
            // dropped on those devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The expression is built by plain formatting. For example, func onReady with args
                // {"a":1} gives onReady({"a":1}), so args must already be valid script text.
                final String cbStr = String.format("%s(%s)", func, args);
                DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls " + cbStr + " ###");
                // Bridge methods are invoked on a WebView background thread, so evaluation is
                // posted to the handler unless the call is already on its thread.
                if (Thread.currentThread() == mMainHandler.getLooper().getThread())
                    mControllerEngine.evaluate(cbStr, null);
                else
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mControllerEngine.evaluate(cbStr, null);
                        }
                    });
            }
        } else {
            // For ad guids, banners are tried before interstitial activities, and an interstitial
            // without an activity is not reached by this path.
            BannerInner banner = ControllerEngine.getBannerByGUID(calleeTag);
            if (banner != null) {
                banner.callTagFunc(func, args, command);
            }
            else {
                InterstitialActivity  interstitialActivity = ControllerEngine.getInterstitialActivityByGUID(calleeTag);
                if (interstitialActivity != null)
                    interstitialActivity.callTagFunc(func, args, command);
            }
        }
    }

    @JavascriptInterface
    public void SetRefreshTimeout(String guid) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls SetRefreshTimeout(" + guid + ") ###");
        BannerInner banner = ControllerEngine.getBannerByGUID(guid);
        if (banner != null) {
            // Each of the three sources uses -1 to mean "not set".
            int visitAppConfigValue = MFXConfiguration.sharedInstance(mContext).getRefreshRateConfig(mContext);
            int appConfigValue = banner.getAppRefreshRate();
            int publicationConfigValue = MFXConfiguration.sharedInstance(mContext).getPublicationRefreshPeriod(banner.getInvh());
            int refreshPeriod;

            // A publication value overrides the app value, which in turn overrides the visit
            // config. For example, app -1, visit 30 and publication 60 give 60, while app 20 and
            // publication -1 give 20.
            if (appConfigValue == -1) { // publisher app dont have setting
                refreshPeriod = visitAppConfigValue;
            } else { // publisher has setting
                refreshPeriod = appConfigValue;
            }

            if (publicationConfigValue != -1) {
                refreshPeriod = publicationConfigValue;
            }

            // An app value of 0 disables refresh even when a publication value overrides the
            // period, and a resulting period of 0 also disables it. For example, app 0 with
            // publication 60 schedules nothing.
            if (refreshPeriod != 0 && appConfigValue != 0) {
                banner.triggerRefreshIn(refreshPeriod);
            }
        }
    }

    @JavascriptInterface
    public void CloseAd(String guid) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls CloseAd(" + guid + ") ###");
        BannerInner banner = ControllerEngine.getBannerByGUID(guid);
        // A banner is closed first and then removed from the registry, so later calls with this
        // guid no longer find it.
        if (banner != null) {
            banner.closeTagAd();
            ControllerEngine.removeBannerFromMap(banner);
        }
        else { // interstitial
            InterstitialActivity interstitialActivity = ControllerEngine.getInterstitialActivityByGUID(guid);
            if (interstitialActivity != null) {
                interstitialActivity.closeTagAd();
                ControllerEngine.removeInterstitialActivityFromMap(interstitialActivity);
            }
            else {
                // An interstitial that has no activity has nothing to close, so it is only
                // unregistered.
                InterstitialInner interstitial = ControllerEngine.getInterstitialByGUID(guid);
                if (interstitial != null) {
                    ControllerEngine.removeInterstitialFromMap(interstitial);
                }
            }
        }
    }

    @JavascriptInterface
    public void KillWV(String guid) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls KillWV(" + guid + ") ###");
        BannerInner banner = ControllerEngine.getBannerByGUID(guid);
        if (banner != null) {
            // no action taken for banners
        }
        else { // interstitial
            InterstitialActivity interstitialActivity  = ControllerEngine.getInterstitialActivityByGUID(guid);
            if (interstitialActivity != null) {
                // no action taken for interstitials
            }
        }
    }
}
