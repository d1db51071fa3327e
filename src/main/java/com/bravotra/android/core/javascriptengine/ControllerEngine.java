/*
 * Drives ad loading and display by calling functions in a JavaScript controller that runs on the
 * base engine. Each banner, interstitial or native load first evaluates init() and then, in that
 * call's result callback, the matching load function with a JSON argument. Static maps keyed by
 * guid hold the live ads, so lifecycle events and callbacks from JavaScript can find them again.
 * One process-wide instance owns the JavaScript interfaces and a one-permit semaphore that
 * serializes SDK and preference access. Results from JavaScript arrive through the registered
 * interfaces; the evaluate callbacks here are empty.
 */
package com.bravotra.android.core.javascriptengine;

import android.content.Context;
import android.os.Build;
import android.webkit.ValueCallback;

import com.bravotra.android.Ads.BannerInner;
import com.bravotra.android.Ads.InterstitialActivity;
import com.bravotra.android.Ads.InterstitialInner;
import com.bravotra.android.Ads.NativeInner;
import com.bravotra.android.JSInterface.ControllerAPI;
import com.bravotra.android.JSInterface.ListenerAPI;
import com.bravotra.android.JSInterface.StorageAPI;
import com.bravotra.android.JSInterface.SystemAPI;
import com.bravotra.android.BravotraSDK;
import com.bravotra.android.core.DLog;
import com.bravotra.android.core.InAppBrowser;
import com.bravotra.android.core.MFXStorage;
import com.bravotra.android.core.utils.BravoTraRunnable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControllerEngine extends JavascriptEngine {

    /**
     * Set only by the first sharedInstance call; getInstance returns null until then, and every
     * static path that needs the engine checks for that.
     */
    private static ControllerEngine instance;



    /**
     * Only the first call builds the engine and hands onReadyCallback to the base constructor.
     * Later calls ignore context and js and invoke the callback at once with the existing
     * instance.
     */
    public static ControllerEngine sharedInstance(Context context, String js, OnReadyCallback onReadyCallback) throws JavascriptEngineInitException {
        if (instance == null) {
            instance = new ControllerEngine(context, js, onReadyCallback);
        } else {
            if(onReadyCallback != null)
                onReadyCallback.onReady(instance);
        }

        return instance;
    }

    public static ControllerEngine getInstance() {
        return instance;
    }

    /**
     * Each load, show, deallocate and lifecycle call checks this first and returns quietly when it
     * is false, after logging an error.
     */
    public static boolean controllerReady() {
        if (instance == null || !instance.isEngineReady()) {
            DLog.e("BravotraSDK", "### Looks like you BravotraSDK is not ready yet ###");
            return false;
        }
        return true;
    }

    private final Context context;



    /**
     * Writes the static API references and semaphore, so building a second engine directly
     * replaces the ones the first set up. Four interfaces are exposed to the script under fixed
     * names; the controller and listener APIs get mainHandler so they can post work to the main
     * thread.
     */
    public ControllerEngine(Context context, String js, OnReadyCallback onReadyCallback) throws JavascriptEngineInitException {
        super(context, js, onReadyCallback);
        this.context = context;
        sdkMutex = new Semaphore(1, true);
        mControllerAPI = new ControllerAPI(this.context, this, mainHandler);
        mListenerAPI = new ListenerAPI(this.context, mainHandler);
        addJSInterface(new SystemAPI(this.context), "MFXSystem");
        addJSInterface(new StorageAPI(this.context), "MFXStorage");
        addJSInterface(mControllerAPI, "MFXController");
        addJSInterface(mListenerAPI, "MFXListener");
    }

    /**
     * Static so that the static callControllerFunc can forward calls; these stay null until an
     * engine is constructed.
     */
    private static ControllerAPI mControllerAPI;
    private static ListenerAPI mListenerAPI;

    /**
     * Fair with one permit, so at most one holder at a time, and waiting threads get it in arrival
     * order.
     */
    private static Semaphore sdkMutex;


    /**
     * Shares the SDK permit, so holding the preference lock also blocks aquireSdkLock callers and
     * the reverse.
     */
    public static boolean aquirePrefsLock() {
        return aquireSdkLock();
    }
    public static boolean releasePrefsLock() {
        return releaseSdkLock();
    }

    /**
     * Keyed by the ad's guid at the time it was added; adding another ad with the same guid
     * replaces the first.
     */
    private static HashMap<String, BannerInner> mBannersMap = new HashMap<>();
    private static HashMap<String, InterstitialInner> mIntersMap = new HashMap<>();
    private static HashMap<String, InterstitialActivity> mInterActsMap = new HashMap<>();

    public interface Listener {
        void onError(Exception e);
        void onBravoTraControllerLoaded();
    }

    private Listener listener;



    /**
     * Two-step call: evaluate init(), then, once its result arrives, evaluate BannerLoad with the
     * ad's settings. Below KitKat the listener gets "No fill" on the main thread. When the
     * controller is not ready the method returns without telling the listener.
     */
    public void callBannerLoad(final Context ctx, final BannerInner bannerAd, final BannerInner.BannerInnerListener listener) {
        String guid = bannerAd.getGuid();
        final String invh = bannerAd.getInvh();
        final int adWidth = bannerAd.getAdWidth();
        final int adHeight = bannerAd.getAdHeight();
        // Read now, before the asynchronous chain starts, so the flag stored at call time is the
        // one sent.
        final String coppa = MFXStorage.sharedInstance(ctx).getPrefString("key_subject_to_coppa", "0");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            DLog.release("BravotraSDK", "dbg: >>>> ### call Banner Load fails (KITKAT) ###");
            if (listener != null) {
                mainHandler.post(new BravoTraRunnable(ctx) {

                    @Override
                    public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onBannerLoadFailed(No fill) ###");
                        listener.onBannerLoadFailed(bannerAd, "No fill");
                    }
                });
            }
            return;
        }

        if (!controllerReady()) {
            return;
        }

        String initScript = String.format("init();");
        DLog.release("BravotraSDK", "dbg: >>>> ### call Banner Load: calling " + initScript + "... ###");

        final String guid2 = guid;
        final ControllerEngine self = this;
        // BannerLoad is evaluated only inside this callback, so init() has always finished before
        // the load begins; the returned value is not used.
        evaluate(initScript, new ValueCallback<String>() {

            @Override
            public void onReceiveValue(String value) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("guid", guid2);
                    obj.put("invh", invh);
                    obj.put("adspace_width", adWidth);
                    obj.put("adspace_height", adHeight);
                    obj.put("supportCaching", true);
                    obj.put("coppa", coppa);
                    float floorPrice = bannerAd.getBannerFloorPrice();
                    // A negative price leaves r_floor out. For example, -1 sends no floor, and 0.5
                    // sends "r_floor":0.5.
                    if (floorPrice >= 0.0f) {
                        obj.put("r_floor", floorPrice);
                    }

                    // The object's JSON text becomes the literal argument, e.g.
                    // BannerLoad({"guid":"g1","invh":"h1",...});
                    String bannerLoadCall = String.format("BannerLoad(%s);", obj);
                    DLog.release("BravotraSDK", "dbg: >>>> ### call Banner Load: calling " + bannerLoadCall + "... ###");
                    self.evaluate(bannerLoadCall, new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } catch (final JSONException e) {
                    // Any JSON error is logged and reported to the listener on the main thread as
                    // a load failure carrying the exception message.
                    DLog.release("BravotraSDK", "dbg: >>>> ### call Banner Load Failed(" + e.getLocalizedMessage() + ") ###");
                    if (listener != null) {
                        mainHandler.post(new BravoTraRunnable(ctx) {

                            @Override
                            public void bravoTraRun() {
                                DLog.release("BravotraSDK", "dbg: >>>> ### onBannerLoadFailed(" + e.getLocalizedMessage() + ") ###");
                                listener.onBannerLoadFailed(bannerAd, e.getLocalizedMessage());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns quietly below KitKat, when the controller is not ready, or when resp is null or
     * empty. resp goes in as a string value under "args", so the JSON encoder escapes it instead
     * of merging it into the object.
     */
    public void callShowBanner(final Context context, final BannerInner bannerAd, String resp, final BannerInner.BannerInnerListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        String guid = bannerAd.getGuid();
        bannerAd.getInvh();
        if (!controllerReady()) {
            return;
        }
        if (resp == null || resp.length() == 0) {
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("guid", guid);
            obj.put("args", resp);
            String showBannerCall = String.format("ShowBanner(%s);", obj);
            DLog.release("BravotraSDK", "dbg: >>>> ### call Show Banner: calling ShowBanner... ###");
            evaluate(showBannerCall, new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String value) {
                }
            });
        } catch (final JSONException e) {
            // A JSON failure reaches the listener as a load failure, because the banner listener
            // here has no separate show-failure callback.
            if (listener != null) {
                mainHandler.post(new BravoTraRunnable(context) {

                    @Override
                    public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onBannerLoadFailed(" + e.getLocalizedMessage() + ") ###");
                        listener.onBannerLoadFailed(bannerAd, e.getLocalizedMessage());
                    }
                });
            }
        }
    }

    /**
     * Does nothing for an unknown guid. The banner stays in the banner map; only
     * removeBannerFromMap takes it out.
     */
    public void releaseBanner(String guid) {
        BannerInner foundBanner = getBannerByGUID(guid);
        if (foundBanner != null) {
            callNewBannerDeallocated(foundBanner);
        }
    }

    public void callNewBannerDeallocated(BannerInner banner) {
        if (!controllerReady()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sends guid and invh as two single-quoted string arguments, e.g.
            // DeallocatedBanner('g1','h1');
            evaluate(String.format("DeallocatedBanner('%s','%s');", banner.getGuid(), banner.getInvh()));
        }
    }




    /**
     * Same init-then-load sequence as callBannerLoad, but the object carries no coppa flag and no
     * supportCaching field.
     */
    public void callInterstitialLoad(Context ctx, final InterstitialInner interstitialAd, final InterstitialInner.InterstitialInnerListener listener) {
        String guid = interstitialAd.getGuid();
        String invh = interstitialAd.getInvh();
        int adWidth = interstitialAd.getAdWidth();
        int adHeight = interstitialAd.getAdHeight();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            DLog.release("BravotraSDK", "dbg: >>>> ### call Interstitial Load fails (KITKAT) ###");
            if (listener != null) {
                mainHandler.post(new BravoTraRunnable(ctx) {

                    @Override
                    public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onInterstitialLoadFailed(No fill) ###");
                        listener.onInterstitialLoadFailed(interstitialAd, "No fill");
                    }
                });
            }
            return;
        }

        if (!controllerReady()) {
            return;
        }

        String script = String.format("init();");
        DLog.release("BravotraSDK", "dbg: >>>> ### call Interstitial Load: calling " + script + "... ###");

        final String guid2 = guid;
        final ControllerEngine self = this;

        evaluate(script, new ValueCallback<String>() {

            @Override
            public void onReceiveValue(String value) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("guid", guid2);
                    obj.put("invh", invh);
                    obj.put("adspace_width", adWidth);
                    obj.put("adspace_height", adHeight);
                    float floorPrice = interstitialAd.getInterstitialFloorPrice();
                    if (floorPrice >= 0.0f) {
                        obj.put("r_floor", floorPrice);
                    }

                    // Produces e.g.
                    // InterstitialLoad({"guid":"g1","invh":"h1","adspace_width":320,...});
                    String loadScript = String.format("%s(%s);", "InterstitialLoad", obj);
                    DLog.release("BravotraSDK", "dbg: >>>> ### call InterstitialLoad: calling " + loadScript + "... ###");
                    self.evaluate(loadScript, new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } catch (final JSONException e) {
                    DLog.release("BravotraSDK", "dbg: >>>> ### call Interstitial Load Failed(" + e.getLocalizedMessage() + ") ###");
                    if (listener != null) {
                        mainHandler.post(new BravoTraRunnable(ctx) {

                            @Override
                            public void bravoTraRun() {
                                DLog.release("BravotraSDK", "dbg: >>>> ### onInterstitialLoadFailed(" + e.getLocalizedMessage() + ") ###");
                                listener.onInterstitialLoadFailed(interstitialAd, e.getLocalizedMessage());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Only a guid in the interstitial map leads to a JavaScript call; the map entry is kept.
     */
    public void releaseInterstitial(String guid) {
        InterstitialInner foundBanner = getInterstitialByGUID(guid);
        if (foundBanner != null) {
            callNewInterstitialDeallocated(foundBanner);
        }
    }

    /**
     * Skipped when the controller is not ready or below KitKat; the interstitial map is left
     * untouched either way.
     */
    public void callNewInterstitialDeallocated(InterstitialInner inter) {
        if (!controllerReady()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String call = String.format("%s('%s','%s');", "DeallocatedInterstitial", inter.getGuid(), inter.getInvh());
            evaluate(call);
        }
    }

    /**
     * Unlike callShowBanner, an empty resp is still sent, and it goes under "resp" rather than
     * "args". With a null resp, put removes the key, so the script receives only {"guid":...}.
     */
    public void callShowInterstitial(final Context context, final InterstitialInner interstitialAd, String resp, final InterstitialInner.InterstitialInnerListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;

        String guid = interstitialAd.getGuid();
        interstitialAd.getInvh();
        if (!controllerReady()) {
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("guid", guid);
            obj.put("resp", resp);
            String script = String.format("%s(%s);", "ShowInterstitial", obj);
            DLog.release("BravotraSDK", "dbg: >>>> ### call " + "ShowInterstitial" + ": calling " + "ShowInterstitial" + "... ###");
            evaluate(script, new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String value) {
                }
            });
        } catch (final JSONException e) {
            if (listener != null) {
                mainHandler.post(new BravoTraRunnable(context) {

                    @Override
                    public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onInterstitialLoadFailed(" + e.getLocalizedMessage() + ") ###");
                        listener.onInterstitialLoadFailed(interstitialAd, e.getLocalizedMessage());
                    }
                });
            }
        }
    }


    /**
     * The caller builds jsParams; it is inserted as given, so a null object yields
     * NativeLoad(null);. No JSON is built here, so there is no JSON failure path for the listener.
     */
    public void callNativeLoad(Context context, final NativeInner nativeAd, final JSONObject jsParams, final NativeInner.NativeInnerListener listener) {
        nativeAd.getGuid();
        nativeAd.getInvh();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (listener != null) {
                mainHandler.post(new BravoTraRunnable(context) {

                    @Override
                    public void bravoTraRun() {
                        DLog.release("BravotraSDK", "dbg: >>>> ### onNativeLoadFailed(No fill) ###");
                        listener.onNativeLoadFailed(nativeAd, "No fill");
                    }
                });
            }
            return;
        }

        if (!controllerReady()) {
            return;
        }

        final ControllerEngine self = this;
        evaluate(String.format("init();"), new ValueCallback<String>() {

            @Override
            public void onReceiveValue(String value) {
                String script = String.format("NativeLoad(%s);", jsParams);
                self.evaluate(script, new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
    }

    public void releaseNative(String guid) {
        NativeInner foundNativeAd = getNativeByGUID(guid);
        if (foundNativeAd != null) {
            callNewNativeDeallocated(foundNativeAd);
        }
    }

    /**
     * Removes the native from the map even when the script cannot be told, below KitKat or when
     * not ready, so a later getNativeByGUID returns null.
     */
    public void callNewNativeDeallocated(NativeInner nativeAd) {
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) ||
                !controllerReady()) {
        } else {
            evaluate(String.format("DeallocatedNative('%s','%s');", nativeAd.getGuid(), nativeAd.getInvh()));
        }
        removeNativeFromMap(nativeAd);
    }

    /**
     * Delegates to the base engine's two-string callback.
     */
    public void callControllerCallback(String guid, String fn, String resp) {
        callCallbackWithTwoStrings(guid, fn, resp);
    }


    /**
     * Only banners keep render arguments; a guid that is not in the banner map is ignored.
     */
    public static void saveRenderArgs(String guid, String str) {
        BannerInner banner = getBannerByGUID(guid);
        if (banner != null) {
            banner.saveRenderArgs(str);
        }
    }

    /**
     * With resp null, the forwarded object holds only the guid, or is empty when guid is also
     * null.
     */
    public static void callControllerFunc(Context context, String guid, String fn) {
        callControllerFunc(context, guid, fn, null);
    }

    /**
     * Wraps a single value, e.g. paramName "state", val "x" forwards {"state":"x"} plus the guid.
     * A JSON error drops the call without notice.
     */
    public static void callControllerFunc(Context context, String guid, String fn, String paramName, String val) {
        // create obj, convert to string and pass to actual call
        JSONObject obj = new JSONObject();
        try {
            obj.put(paramName, val);
            callControllerFunc(context, guid, fn, obj.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Returns at once if the context, the SDK singleton, the engine or the controller API is
     * missing. Otherwise it parses resp, adds the guid, runs local side effects for three listener
     * events, and forwards the object. A parse error, or a click without a "url" field, throws
     * JSONException; that drops the whole call, forwarding included.
     */
    public static void callControllerFunc(Context context, String guid, String fn, String resp) {
        if (context == null) return;
        if (BravotraSDK.sharedInstance(context) == null) return;
        if (getInstance() == null) return;
        if (mControllerAPI == null) return;
        try {
            JSONObject obj = new JSONObject();
            // The strings "null" and "undefined", in any case, count as no payload, like a real
            // null.
            if (resp != null && !resp.equalsIgnoreCase("null") && !resp.equalsIgnoreCase("undefined")) {
                obj = new JSONObject(resp);
            }

            // Overwrites any guid already present in resp.
            if( guid != null)obj.put("guid", guid);

            // Compared ignoring case. For example, fn "BannerListener.Loaded" with guid "g1" and
            // resp null marks that banner loaded and forwards {"guid":"g1"}.
            if (fn.equalsIgnoreCase("BannerListener.Loaded")) {
                BannerInner foundBannerAd = getBannerByGUID(guid);
                if (foundBannerAd != null) {
                    foundBannerAd.setBannerStageLoaded();
                }
            }

            if (fn.equalsIgnoreCase("BannerListener.Clicked")) {
                BannerInner foundBannerAd = getBannerByGUID(guid);
                if (foundBannerAd != null) {
                    // Opens the "url" from the payload in the in-app browser, together with the
                    // ad's invh.
                    InAppBrowser.OpenBrowserWithURL(context, obj.getString("url"), foundBannerAd.getInvh());
                }
            }
            if (fn.equalsIgnoreCase("InterstitialListener.Clicked")) {
                InterstitialInner foundAd = getInterstitialByGUID(guid);
                if (foundAd != null) {
                    InAppBrowser.OpenBrowserWithURL(context, obj.getString("url"), foundAd.getInvh());
                }
            }

            // Runs after the local side effects, so a banner is already marked loaded before the
            // controller sees the event.
            mControllerAPI.callFunc("MFXController", fn, obj.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Pauses every banner and interstitial, even when the controller is not ready. Then it sends
     * their guids as a single-quoted JSON array string, e.g. OnPause('["g1","g2"]');. Natives and
     * interstitial activities are not included.
     */
    public void onPause(Context context) {
        JSONArray guids = new JSONArray();
        Iterator<Entry<String, BannerInner>> it = mBannersMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BannerInner> pairs = (Map.Entry<String, BannerInner>) it.next();

            BannerInner b = pairs.getValue();
            b.onPause(context);
            guids.put(b.getGuid());
        }
        for (Entry<String, InterstitialInner> stringInterstitialAdEntry : mIntersMap.entrySet()) {
            InterstitialInner i = ((Map.Entry<String, InterstitialInner>) stringInterstitialAdEntry).getValue();
            i.onPause(context);
            guids.put(i.getGuid());
        }

        if (!controllerReady()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluate(String.format("OnPause('%s');", guids.toString()));
        }
    }

    /**
     * Mirrors onPause: resumes each banner and interstitial, then sends the combined guid array to
     * OnResume.
     */
    public void onResume(Context context) {
        JSONArray guids = new JSONArray();
        Iterator<Entry<String, BannerInner>> it = mBannersMap.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry<String, BannerInner> pairs = (Map.Entry<String, BannerInner>) it
                    .next();

            BannerInner b = pairs.getValue();
            b.onResume(context);
            guids.put(b.getGuid());
        }

        for (Entry<String, InterstitialInner> stringInterstitialAdEntry : mIntersMap.entrySet()) {
            InterstitialInner i = ((Map.Entry<String, InterstitialInner>) stringInterstitialAdEntry).getValue();
            i.onResume(context);
            guids.put(i.getGuid());
        }

        if (!controllerReady()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluate(String.format("OnResume('%s');", guids.toString()));
        }
    }

    /**
     * Static, so it reaches the engine through getInstance. Banners and interstitials are only
     * announced as deallocated and stay in their maps; each native is also removed from its map.
     */
    public static void onDestroy(final Context context) {
        for (Entry<String, BannerInner> stringBannerAdEntry : mBannersMap.entrySet()) {
            BannerInner b = ((Map.Entry<String, BannerInner>) stringBannerAdEntry).getValue();
            getInstance().callNewBannerDeallocated(b);
        }
        for (Entry<String, InterstitialInner> stringInterstitialAdEntry : mIntersMap.entrySet()) {
            InterstitialInner i = ((Map.Entry<String, InterstitialInner>) stringInterstitialAdEntry).getValue();
            getInstance().callNewInterstitialDeallocated(i);
        }
        // iterate over a copy, since deallocating a native removes it from the map
        for( Entry<String, NativeInner> stringNativeEntry : new HashMap<>(mNativesMap).entrySet() ) {
            NativeInner ni = stringNativeEntry.getValue();
            getInstance().callNewNativeDeallocated(ni);
        }
    }

    /**
     * Creates the semaphore if no engine has been built yet, then blocks until the permit is free.
     * It returns false on interrupt without taking the permit, so the caller must not release in
     * that case.
     */
    public static boolean aquireSdkLock() {
        if (sdkMutex == null) sdkMutex = new Semaphore(1, true);
        try {
            sdkMutex.acquire();
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    /**
     * The semaphore does not track owners, so each successful acquire must be paired with exactly
     * one release, or later callers can get in together. The result is always true.
     */
    public static boolean releaseSdkLock() {
        if (sdkMutex != null) sdkMutex.release();
        return true;
    }



    /**
     * Unlike the banner and interstitial maps, entries are also removed here by
     * callNewNativeDeallocated.
     */
    private static HashMap<String, NativeInner> mNativesMap = new HashMap<>();


    /**
     * Returns null for an unknown or null guid.
     */
    public static NativeInner getNativeByGUID(String guid) {
        return mNativesMap.get(guid);
    }

    public static void addNativeToMap(NativeInner nativeAd) {
        mNativesMap.put(nativeAd.getGuid(), nativeAd);
    }
    public static void removeNativeFromMap(NativeInner nativeAd) {
        mNativesMap.remove(nativeAd.getGuid());
    }


    /**
     * Returns null for an unknown guid; the callers here skip their work in that case.
     */
    public static BannerInner getBannerByGUID(String guid) {
        final BannerInner retval = mBannersMap.get(guid);
        return retval;
    }

    public static void addBannerToMap(BannerInner bannerAd) {
        mBannersMap.put(bannerAd.getGuid(), bannerAd);
    }
    public static void removeBannerFromMap(BannerInner bannerAd) {
        mBannersMap.remove(bannerAd.getGuid());
    }



    /**
     * Looked up by releaseInterstitial and by the interstitial click handling in
     * callControllerFunc.
     */
    public static InterstitialInner getInterstitialByGUID(String guid) {
        final InterstitialInner retval = mIntersMap.get(guid);
        return retval;
    }

    public static void addInterstitialToMap(InterstitialInner interAd) {
        mIntersMap.put(interAd.getGuid(), interAd);
    }
    public static void removeInterstitialFromMap(InterstitialInner interAd) {
        mIntersMap.remove(interAd.getGuid());
    }


    /**
     * Kept apart from the interstitial map; no pause, resume or destroy handling here iterates
     * over it.
     */
    public static InterstitialActivity getInterstitialActivityByGUID(String guid) {
        final InterstitialActivity retval = mInterActsMap.get(guid);
        return retval;
    }

    public static void addInterstitialActivityToMap(InterstitialActivity interAd) {
        mInterActsMap.put(interAd.getGuid(), interAd);
    }
    public static void removeInterstitialActivityFromMap(InterstitialActivity interAd) {
        mInterActsMap.remove(interAd.getGuid());
    }


}
