/*
 * Receives ad lifecycle events from scripts and relays each one to the listener of the banner,
 * interstitial or native ad that owns the guid. Every method follows the same path. It logs the
 * event, adds it to the ReportsQueueManager event log, and looks up the ad in ControllerEngine's
 * registries. If both the ad and its listener exist, it posts the listener callback to
 * mMainHandler inside a BravoTraRunnable built with the context. Unknown guids and missing
 * listeners are dropped once the event has been logged. interstitialLoaded stores the ad response
 * before notifying, and nativeReady hands its response to the native ad without calling a
 * listener.
 */
package com.bravotra.android.JSInterface;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.bravotra.android.Ads.BannerInner;
import com.bravotra.android.Ads.InterstitialInner;
import com.bravotra.android.Ads.NativeInner;
import com.bravotra.android.core.DLog;
import com.bravotra.android.core.javascriptengine.ControllerEngine;
import com.bravotra.android.core.logging.ReportsQueueManager;
import com.bravotra.android.core.utils.BravoTraRunnable;

/**
 * @hide
 */
// To support embedding a JavaScript interface (java interface exposed to javascript)
public class ListenerAPI {
    /**
     * The context is handed to every BravoTraRunnable posted below.
     */
    Context mContext;
    /**
     * All listener callbacks go through this handler, so listeners never run on the JavaScript
     * bridge thread.
     */
    Handler mMainHandler;

    public ListenerAPI(Context cxt, Handler mainHandler) {
        mContext = cxt;
        mMainHandler = mainHandler;
    }

    @JavascriptInterface
    public void bannerFailed(String guid, final String reason) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls bannerFailed(" + guid + ", " + reason + ") ###");
        // The event is logged before the lookup, so events for guids that are no longer registered
        // still reach the report queue.
        ReportsQueueManager.getInstance().addEventLog("onBannerError: " + reason, "banner", ReportsQueueManager.getLineNumber());

        final BannerInner bannerAd = ControllerEngine.getBannerByGUID(guid);
        if (bannerAd != null) {
            // The listener is read and captured now, on the bridge thread, so a listener replaced
            // before the post runs is not the one called.
            final BannerInner.BannerInnerListener listener = bannerAd.getListener();

            // With no listener nothing is posted, and the event only shows in the logs.
            if (listener != null)
                mMainHandler.post(new BravoTraRunnable(mContext) {
                    @Override public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onBannerLoadFailed(" + reason + ") ###");
                        // The reason string is passed through exactly as the script sent it.
                        listener.onBannerLoadFailed(bannerAd, reason);
                    }
                });
        }
    }

    @JavascriptInterface
    public void bannerLoaded(String guid) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls bannerLoaded(" + guid + ") ###");
        ReportsQueueManager.getInstance().addEventLog("onBannerLoaded", "banner", ReportsQueueManager.getLineNumber());

        // This lookup only searches banners, so a guid belonging to an interstitial gets no banner
        // callback.
        final BannerInner bannerAd = ControllerEngine.getBannerByGUID(guid);
        if (bannerAd != null) {
            final BannerInner.BannerInnerListener listener = bannerAd.getListener();

            if (listener != null)
                mMainHandler.post(new BravoTraRunnable(mContext) {
                    @Override public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onBannerLoaded() ###");
                        listener.onBannerLoaded(bannerAd);
                    }
                });
        }
    }

    @JavascriptInterface
    public void bannerShown(String guid) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls bannerShown(" + guid + ") ###");
        // The report entry is added even when no listener ends up being notified.
        ReportsQueueManager.getInstance().addEventLog("onBannerShown", "banner", ReportsQueueManager.getLineNumber());

        final BannerInner bannerAd = ControllerEngine.getBannerByGUID(guid);
        if (bannerAd != null) {
            final BannerInner.BannerInnerListener listener = bannerAd.getListener();

            if (listener != null)
                mMainHandler.post(new BravoTraRunnable(mContext) {
                    @Override public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onBannerShown() ###");
                        listener.onBannerShown(bannerAd);
                    }
                });
        }
    }

    @JavascriptInterface
    public void bannerClicked(String guid, final String url) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls bannerClicked(" + guid + ") ###");
        ReportsQueueManager.getInstance().addEventLog("onBannerClicked", "banner", ReportsQueueManager.getLineNumber());

        // The url comes from the script and reaches the listener unchanged; this method does not
        // open it.
        final BannerInner bannerAd = ControllerEngine.getBannerByGUID(guid);
        if (bannerAd != null) {
            final BannerInner.BannerInnerListener listener = bannerAd.getListener();

            if (listener != null)
                mMainHandler.post(new BravoTraRunnable(mContext) {
                    @Override public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onBannerClicked() ###");
                        listener.onBannerClicked(bannerAd, url);
                    }
                });
        }
    }

    @JavascriptInterface
    public void bannerFinished(String guid) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls bannerFinished(" + guid + ") ###");
        ReportsQueueManager.getInstance().addEventLog("onBannerFinished", "banner", ReportsQueueManager.getLineNumber());

        // Same flow as the other banner events, with no payload passed to the listener.
        final BannerInner bannerAd = ControllerEngine.getBannerByGUID(guid);
        if (bannerAd != null) {
            final BannerInner.BannerInnerListener listener = bannerAd.getListener();

            if (listener != null)
                mMainHandler.post(new BravoTraRunnable(mContext) {
                    @Override public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onBannerFinished() ###");
                        listener.onBannerFinished(bannerAd);
                    }
                });
        }
    }

    @JavascriptInterface
    public void bannerClosed(String guid) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls bannerClosed(" + guid + ") ###");
        ReportsQueueManager.getInstance().addEventLog("onBannerClosed", "banner", ReportsQueueManager.getLineNumber());

        // This only notifies the listener and leaves the banner registered; removal from the
        // registry happens in ControllerAPI.CloseAd.
        final BannerInner bannerAd = ControllerEngine.getBannerByGUID(guid);
        if (bannerAd != null) {
            final BannerInner.BannerInnerListener listener = bannerAd.getListener();

            if (listener != null)
                mMainHandler.post(new BravoTraRunnable(mContext) {
                    @Override public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onBannerClosed() ###");
                        listener.onBannerClosed(bannerAd);
                    }
                });
        }
    }

    @JavascriptInterface
    public void interstitialFailed(String guid, final String reason) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls interstitialFailed(" + guid + ", " + reason + ") ###");
        // The reason is appended to the event label, so reason "timeout" is logged as
        // "onInterstitialError: timeout".
        ReportsQueueManager.getInstance().addEventLog("onInterstitialError: " + reason, "interstitial", ReportsQueueManager.getLineNumber());

        final InterstitialInner interstitialAd = ControllerEngine.getInterstitialByGUID(guid);
        if (interstitialAd != null ) {
            final InterstitialInner.InterstitialInnerListener listener = interstitialAd.getListener();

            if (listener != null)
                mMainHandler.post(new BravoTraRunnable(mContext) {
                    @Override public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onInterstitialLoadFailed(" + reason + ") ###");
                        listener.onInterstitialLoadFailed(interstitialAd, reason);
                    }
                });
        }
    }

    @JavascriptInterface
    public void interstitialLoaded(String guid, String adResponse) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls interstitialLoaded(" + guid + ") ###");
        ReportsQueueManager.getInstance().addEventLog("onInterstitialLoaded", "interstitial", ReportsQueueManager.getLineNumber());

        final InterstitialInner interstitialAd = ControllerEngine.getInterstitialByGUID(guid);
        if (interstitialAd != null) {
            // The response is stored on the ad on the bridge thread before the post, so it is in
            // place by the time the listener is told the ad is loaded.
            interstitialAd.setAdResponse(adResponse);
            final InterstitialInner.InterstitialInnerListener listener = interstitialAd.getListener();

            if (listener != null)
                mMainHandler.post(new BravoTraRunnable(mContext) {
                    @Override public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onInterstitialLoaded() ###");
                        listener.onInterstitialLoaded(interstitialAd);
                    }
                });
        }
    }

    @JavascriptInterface
    public void interstitialShown(String guid) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls interstitialShown(" + guid + ") ###");
        ReportsQueueManager.getInstance().addEventLog("onInterstitialShown", "interstitial", ReportsQueueManager.getLineNumber());

        // The lookup searches interstitials only, not interstitial activities, so the guid must be
        // registered as an interstitial.
        final InterstitialInner interstitialAd = ControllerEngine.getInterstitialByGUID(guid);
        if (interstitialAd != null) {
            final InterstitialInner.InterstitialInnerListener listener = interstitialAd.getListener();

            if (listener != null)
                mMainHandler.post(new BravoTraRunnable(mContext) {
                    @Override public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onInterstitialShown() ###");
                        listener.onInterstitialShown(interstitialAd);
                    }
                });
        }
    }

    @JavascriptInterface
    public void interstitialClicked(String guid, final String url) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls interstitialClicked(" + guid + ") ###");
        ReportsQueueManager.getInstance().addEventLog("onInterstitialClicked", "interstitial", ReportsQueueManager.getLineNumber());

        // As with banners, the click url is forwarded to the listener without being opened here.
        final InterstitialInner interstitialAd = ControllerEngine.getInterstitialByGUID(guid);
        if (interstitialAd != null) {
            final InterstitialInner.InterstitialInnerListener listener = interstitialAd.getListener();

            if (listener != null)
                mMainHandler.post(new BravoTraRunnable(mContext) {
                    @Override public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onInterstitialClicked() ###");
                        listener.onInterstitialClicked(interstitialAd, url);
                    }
                });
        }
    }

    @JavascriptInterface
    public void interstitialFinished(String guid) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls interstitialFinished(" + guid + ") ###");
        ReportsQueueManager.getInstance().addEventLog("onInterstitialFinished", "interstitial", ReportsQueueManager.getLineNumber());

        // Same flow as the other interstitial events, with no payload passed to the listener.
        final InterstitialInner interstitialAd = ControllerEngine.getInterstitialByGUID(guid);
        if (interstitialAd != null) {
            final InterstitialInner.InterstitialInnerListener listener = interstitialAd.getListener();

            if (listener != null)
                mMainHandler.post(new BravoTraRunnable(mContext) {
                    @Override public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onInterstitialFinished() ###");
                        listener.onInterstitialFinished(interstitialAd);
                    }
                });
        }
    }

    @JavascriptInterface
    public void interstitialClosed(String guid) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls interstitialClosed(" + guid + ") ###");
        ReportsQueueManager.getInstance().addEventLog("onInterstitialClosed", "interstitial", ReportsQueueManager.getLineNumber());

        // This notifies only and does not unregister the interstitial.
        final InterstitialInner interstitialAd = ControllerEngine.getInterstitialByGUID(guid);
        if (interstitialAd != null) {
            final InterstitialInner.InterstitialInnerListener listener = interstitialAd.getListener();

            if (listener != null)
                mMainHandler.post(new BravoTraRunnable(mContext) {
                    @Override public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onInterstitialClosed() ###");
                        listener.onInterstitialClosed(interstitialAd);
                    }
                });
        }
    }

    @JavascriptInterface
    public void nativeError(String guid, final String reason) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls nativeError(" + guid + ", " + reason + ") ###");
        // The reason is concatenated into the label, so reason "timeout" becomes "onNativeError:
        // timeout".
        ReportsQueueManager.getInstance().addEventLog("onNativeError: " + reason, "native", ReportsQueueManager.getLineNumber());

        final NativeInner nativeAd = ControllerEngine.getNativeByGUID(guid);
        if (nativeAd != null) {
            final NativeInner.NativeInnerListener listener = nativeAd.getListener();

            if (listener != null)
                mMainHandler.post(new BravoTraRunnable(mContext) {
                    @Override public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onNativeLoadFailed(" + reason + ") ###");
                        listener.onNativeLoadFailed(nativeAd, reason);
                    }
                });
        }
    }

    @JavascriptInterface
    public void nativeReady(String guid, String adResponse) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls nativeReady(" + guid + ") ###");
        // This is logged as a load event even though no listener is called in this method.
        ReportsQueueManager.getInstance().addEventLog("onNativeLoaded", "native", ReportsQueueManager.getLineNumber());

        final NativeInner nativeAd = ControllerEngine.getNativeByGUID(guid);
        // Unlike every other event here, the response goes straight to the native ad on the
        // calling bridge thread instead of through mMainHandler.
        if (nativeAd != null)
            nativeAd.handleAdResponse(adResponse);
    }

    @JavascriptInterface
    public void nativeClick(String guid) {
        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls nativeClick(" + guid + ") ###");
        ReportsQueueManager.getInstance().addEventLog("onNativeClick", "native", ReportsQueueManager.getLineNumber());

        final NativeInner nativeAd = ControllerEngine.getNativeByGUID(guid);
        if (nativeAd != null) {
            // The native click carries no url, unlike the banner and interstitial click events.
            final NativeInner.NativeInnerListener listener = nativeAd.getListener();
            if (listener != null)
                mMainHandler.post(new BravoTraRunnable(mContext) {
                    @Override public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onNativeClicked() ###");
                        listener.onNativeClicked(nativeAd);
                    }
                });
        }
    }
}
