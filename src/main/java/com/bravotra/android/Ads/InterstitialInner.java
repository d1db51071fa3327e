/*
 * Client-facing interstitial object that drives an ad load through the SDK and the controller
 * engine, then launches InterstitialActivity to display the result. load or loadWithSize checks
 * connectivity and SDK state, registers this object's internal listener with
 * InterstitialCommunication, waits for the SDK load, and fetches the device id. After that,
 * ReallyLoad sizes and orients the ad, stores request parameters in MFXStorage and calls the
 * engine. Results come back through setAdResponse and setTagHTML; setTagHTML keeps the markup for
 * one getHtml call and starts the activity, and show hands the saved response back to the engine.
 * App callbacks go through mInterstitialListener, which falls back to a no-op listener.
 */
package com.bravotra.android.Ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;

import com.bravotra.android.BravotraSDK;
import com.bravotra.android.core.DLog;
import com.bravotra.android.core.MFXStorage;
import com.bravotra.android.core.MFXUtils;
import com.bravotra.android.core.BravotraSettings;
import com.bravotra.android.core.javascriptengine.ControllerEngine;
import com.bravotra.android.core.logging.BravoTraReport;
import com.bravotra.android.core.logging.ReportsQueueManager;
import com.bravotra.android.core.utils.LayoutUtils;
import com.bravotra.android.core.utils.BravoTraRunnable;
import com.bravotra.android.core.utils.SizeUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialInner {
    /**
     * Failures reported by the early checks in load and by loadWhenReady pass null as the ad
     * instead of this object.
     */
    public interface InterstitialInnerListener {
        void onInterstitialLoaded(InterstitialInner ad);

        void onInterstitialFinished(InterstitialInner ad);

        void onInterstitialLoadFailed(InterstitialInner ad, String error);

        void onInterstitialShown(InterstitialInner ad);

        void onInterstitialClicked(InterstitialInner ad, String url);

        void onInterstitialClosed(InterstitialInner ad);
    }

    /**
     * InterstitialActivity reaches this through InterstitialCommunication; each method maps to the
     * matching app callback, and onError becomes a load failure.
     */
    public interface InternalListener{
        void onError(String error);
        void onClosed();
        void onClicked(String url);
        void onShown();
        void onFinished();
    }

    /**
     * Intent extra keys shared with InterstitialActivity, which reads back what setTagHTML writes.
     */
    static final String AD_RESPONSE = "adResp";
    static final String AD_GUID = "guid";
    static final String AD_TYPE = "adType";
    static final String AD_INVH = "invh";
    static final String AD_CB_ID = "adCbId";
    static final String AD_WIDTH = "adWidth";
    static final String AD_HEIGHT = "adHeight";
    static final String AD_ADAPTER = "adapterName";
    static final String ORIENTATION = "orientation";

    /**
     * Stands in for a missing app listener so callbacks can be invoked without null checks;
     * setListener(null) restores it.
     */
    private InterstitialInnerListener emptyListener = new InterstitialInnerListener() {
        @Override
        public void onInterstitialLoaded(InterstitialInner interstitialAd) {}
        @Override
        public void onInterstitialFinished(InterstitialInner interstitialAd) {}
        @Override
        public void onInterstitialLoadFailed(InterstitialInner interstitialAd, String error) {}
        @Override
        public void onInterstitialShown(InterstitialInner interstitialAd) {}
        @Override
        public void onInterstitialClicked(InterstitialInner interstitialAd, String url) {}
        @Override
        public void onInterstitialClosed(InterstitialInner interstitialAd) {}
    };

    private InterstitialInnerListener mInterstitialListener = null;

    private Handler mainHandler;

    private String mGuid = null;
    private String mInvh = null;
    private int mWidth = 0;
    private int mHeight = 0;
    private String mType = null;
    private String mHtml = null;
    private Double mCPM = null;
    private Context mContext = null;
    /**
     * Stays -1 until setInterstitialFloorPrice is called.
     */
    private float mFloorPrice = -1;
    private String mAdapterName="core";

    /**
     * True after loadWithSize, which keeps ReallyLoad from replacing the caller's size with one
     * derived from the screen.
     */
    boolean manualSize = false;

    /**
     * Must be non-empty before show goes ahead; only setAdResponse sets it.
     */
    private String mAdResponse=null;

    /**
     * Kept after setTagHTML so renderAd can launch the same activity again.
     */
    private Intent interstitialActivityIntent;
    private int mOrientationAtLoad = 0;

    private InternalListener internal_listener;

    /**
     * When the SDK is not initialized the constructor returns at once, so context, GUID, handler,
     * internal listener and mInterstitialListener all stay null.
     */
    public InterstitialInner(Context context, String invh) {
        if (!BravotraSDK.isInitialized()) {
            return;
        }
        mContext = context;
        mAdapterName="core";
        mOrientationAtLoad = 0;
        ReportsQueueManager.getInstance().initAnalyticsSession(context,invh, "interstitial");
        BravoTraReport.register(context);
        ReportsQueueManager.getInstance().addEventLog("Interstitial constructor",
                "interstitial", ReportsQueueManager.getLineNumber());

        mCPM = null;
        mInvh = invh;
        // A fresh random GUID per instance is added to the engine's map and passed to the
        // activity, which uses it to fetch the markup.
        mGuid = UUID.randomUUID().toString();
        ControllerEngine.addInterstitialToMap(this);
        mType = null;

        mainHandler = new Handler(context.getMainLooper());

        mInterstitialListener = emptyListener;

        mAdResponse=null;

        // Each method reads mInterstitialListener at call time, so a later setListener takes
        // effect.
        internal_listener = new InternalListener() {
            @Override
            public void onError(String error) {
                DLog.d("BravotraSDK", "error: " + error);
                mInterstitialListener.onInterstitialLoadFailed(InterstitialInner.this, error);
            }

            @Override
            public void onClosed() {
                mInterstitialListener.onInterstitialClosed(InterstitialInner.this);
            }

            @Override
            public void onClicked(String url) {
                mInterstitialListener.onInterstitialClicked(InterstitialInner.this, url);
            }

            @Override
            public void onShown() {
                mInterstitialListener.onInterstitialShown(InterstitialInner.this);
            }

            @Override
            public void onFinished() {
                mInterstitialListener.onInterstitialFinished(InterstitialInner.this);
            }
        };

        BravotraSettings.getInstance(context);
    }

    public InterstitialInner(Context context, String invh, final InterstitialInnerListener listener) {
        this(context, invh);
        if (!BravotraSDK.isInitialized()) {
            return;
        }
        setListener(listener);
    }

    /**
     * Clears the shared internal listener whichever instance registered it, then tells the engine
     * this instance is gone.
     */
    public void onDestroy(){
        InterstitialCommunication.getInstance().unregisterInternalListener();

        ControllerEngine.getInstance().callNewInterstitialDeallocated(this);
    }

    /**
     * An explicit size still goes through the orientation swap in ReallyLoad, so 480x320 requested
     * in portrait becomes 320x480.
     */
    public void loadWithSize(int width, int height){
        mWidth = width;
        mHeight = height;
        manualSize = true;
        load();
    }

    /**
     * The checks run in order: connectivity, SDK initialization, then the listener. The first two
     * report failure with a null ad, while a null listener ends the call silently; that can only
     * happen after an early constructor return.
     */
    public void load() {
        if(!MFXUtils.isConnected(mContext)){
            if(mInterstitialListener!=null)
                mInterstitialListener.onInterstitialLoadFailed(null, "No internet connection");
            return;
        }

        if (!BravotraSDK.isInitialized()) {
            if(mInterstitialListener!=null)
                mInterstitialListener.onInterstitialLoadFailed(null, "Bravotra SDK not initialized");
            return;
        }

        if (mInterstitialListener == null) {
            return;
        }

        // From here on this instance receives the activity's errors, replacing any earlier one.
        InterstitialCommunication.getInstance().registerInternalListener(internal_listener);

        loadWhenReady();

    }

    private void loadWhenReady(){
        // errorMessage is null on success; on failure the app gets a load failure and nothing else
        // runs.
        BravotraSDK.sharedInstance(mContext).performSdkLoadWithCompletion(mContext, "InterstitialLoad", new BravotraSDK.OnLoadSdkCallback() {
            @Override
            public void onLoadResult(String errorMessage) {
                if(errorMessage != null){
                    DLog.d("BravotraSDK", "dbg: ### interstitial load when ready error: " + errorMessage);
                }else{
                    DLog.d("BravotraSDK", "dbg: ### interstitial load when ready ###");
                }

                if(errorMessage != null){
                    if(mInterstitialListener!=null)
                        mInterstitialListener.onInterstitialLoadFailed(null,errorMessage);
                } else {
                    // On success the load continues on the main looper 200 ms later, after the
                    // device id is fetched with forced sync; the id itself is not used here.
                    mainHandler.postDelayed(new BravoTraRunnable(mContext) {
                        @Override
                        public void bravoTraRun() {
                            DLog.release("BravotraSDK", "dbg: ### Init loading interstitial... ###");
                            final boolean forceSync = true;
                            BravotraSettings.getInstance(mContext).getAndDvId(mContext, forceSync, new BravotraSettings.Listener() {
                                @Override
                                public void onFinish(String dvid, boolean forceSync) {
                                    DLog.release("BravotraSDK", "dbg: ### Loading interstitial ###");
                                    ReallyLoad();
                                }
                            });
                        }
                    }, 200);
                }
            }
        });
    }


    /**
     * A missing or empty inventory hash stops the load with reportError before any size or
     * parameter is set.
     */
    private void ReallyLoad() {
        if (mInvh == null || mInvh.isEmpty()) {
            reportError("No inventory hash set");
            return;
        }

        if (!manualSize) {
            calculateSize();
        }

        // The size is turned to match the current orientation: in landscape 320x480 becomes
        // 480x320, in portrait 480x320 becomes 320x480, and a square size is left alone.
        mOrientationAtLoad = mContext.getResources().getConfiguration().orientation;
        if(mOrientationAtLoad == Configuration.ORIENTATION_LANDSCAPE) {
            if(mWidth < mHeight) {
                int tmp = mWidth;
                mWidth = mHeight;
                mHeight = tmp;
            }
        } else {
            if(mWidth > mHeight) {
                int tmp = mWidth;
                mWidth = mHeight;
                mHeight = tmp;
            }
        }

        // set SDK params
        MFXStorage.sharedInstance(mContext).setBasicParams(mContext, mAdapterName);

        // The size is stored after the swap, so the request carries the oriented size.
        MFXStorage.sharedInstance(mContext).setInterstitialParams(mWidth, mHeight, mInvh);

        MFXStorage.sharedInstance(mContext).setLocationParams(mContext);
        MFXStorage.sharedInstance(mContext).setGDPRParams(mContext);

        // All parameters are stored in MFXStorage first, then the engine load call gets the app
        // listener.
        ControllerEngine.getInstance().callInterstitialLoad(mContext, this, mInterstitialListener);
    }

    /**
     * Goes ahead only after setAdResponse supplied a non-empty response; otherwise the app
     * receives a load failure telling it to wait for onInterstitialLoaded.
     */
    public void show() {
        if(mInterstitialListener==null){
            return;
        }

        if (mAdResponse==null || mAdResponse.length()==0 ){
            reportError("please call show() only after onInterstitialLoaded");
            return;
        }

        ReportsQueueManager.getInstance().addEventLog("show",
                "interstitial", ReportsQueueManager.getLineNumber());
        ControllerEngine.getInstance().callShowInterstitial(mContext, this, mAdResponse, mInterstitialListener);
    }

    /**
     * Handles the engine's ad result. Only a response with an "ad" key launches the activity. A
     * response without one, or a parse error, answers the controller callback with an error.
     * Success is answered later by the activity when its tag is ready.
     */
    public void setTagHTML(String querry, String data, String response, final String cb_id) {
        DLog.v("BravotraSDK", "dbg: ### ==> Interstitial got setTagHTML cb_id=" + cb_id);

        String error = null;

        try {
            ReportsQueueManager.getInstance().updateFlags(response);
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject jsonAd = new JSONObject();

            // CPM is read before the ad check, so it is updated even for a response without an ad.
            mCPM = MFXUtils.getCPM(jsonResponse);
            if (jsonResponse.has("ad")) {
                jsonResponse.get("ad").toString();
                // A missing top-level "type" key throws JSONException, which the catch below
                // answers as an error.
                mType = jsonResponse.getString("type"); // html/video

                // data is held for a single getHtml call.
                mHtml = data;

                ReportsQueueManager.getInstance().addEventLog("onBravoTraAdLoaded",
                        "interstitial", ReportsQueueManager.getLineNumber());

                interstitialActivityIntent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be an Activity, and
                // Android refuses to start an activity from a non-Activity context without it.
                interstitialActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                interstitialActivityIntent.setClassName(mContext.getPackageName(), "com.bravotra.android.Ads.InterstitialActivity");
                interstitialActivityIntent.putExtra(InterstitialInner.AD_TYPE, mType);
                interstitialActivityIntent.putExtra(InterstitialInner.AD_RESPONSE, response);
                interstitialActivityIntent.putExtra(InterstitialInner.AD_WIDTH, mWidth);
                interstitialActivityIntent.putExtra(InterstitialInner.AD_HEIGHT, mHeight);
                interstitialActivityIntent.putExtra(InterstitialInner.AD_INVH, mInvh);
                interstitialActivityIntent.putExtra(InterstitialInner.AD_GUID, mGuid);
                interstitialActivityIntent.putExtra(InterstitialInner.AD_CB_ID, cb_id);
                // The activity hands this value to LockOrientation when the load-time treatment is
                // configured.
                interstitialActivityIntent.putExtra(InterstitialInner.ORIENTATION, mOrientationAtLoad);
                interstitialActivityIntent.putExtra(InterstitialInner.AD_ADAPTER, mAdapterName);

                Handler mainHandler = new Handler(mContext.getMainLooper());
                // Posting to the main looper lets setTagHTML run on any thread while the launch
                // happens on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mContext.startActivity(interstitialActivityIntent);
                    }
                });
            } else {
                ControllerEngine.getInstance().callControllerCallback(cb_id, "No ad in response", null);
            }

        } catch (JSONException e) {
            // A parse error without a message is reported as "Unknown Error".
            error = ((e.getLocalizedMessage() != null) ? e.getLocalizedMessage() : "Unknown Error");
            DLog.v("BravotraSDK", "dbg: ### <== Interstitial calls callCallback for setHTML ###");
            ControllerEngine.getInstance().callControllerCallback(cb_id, error, null);
        }
    }

    /**
     * Relaunches the activity from the intent saved by setTagHTML; before any ad result it does
     * nothing, and cb_id is not used.
     */
    public void renderAd(final String cb_id) {

        if(interstitialActivityIntent!=null)
            new Handler(mContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mContext.startActivity(interstitialActivityIntent);
                }
            });

    }

    public void setInterstitialFloorPrice(float prefs) {
        mFloorPrice = prefs;
    }

    public float getInterstitialFloorPrice(){
          return mFloorPrice;
    }

    public void setInterstitialAdapterName(String adapterName) {
        mAdapterName = adapterName;
    }

    public void setAdResponse(String response) {
        mAdResponse = response;
    }

    public String getGuid() {
        return mGuid;
    }

    public String getInvh() {
        return mInvh;
    }

    public int getAdWidth() {
        return mWidth;
    }

    public int getAdHeight() {
        return mHeight;
    }

    public InterstitialInnerListener getListener() {
        return mInterstitialListener;
    }

    /**
     * Passing null restores the no-op listener, so mInterstitialListener stays non-null after this
     * call.
     */
    public void setListener(final InterstitialInnerListener interstitialInnerListener) {
        if (interstitialInnerListener != null) {
            mInterstitialListener = interstitialInnerListener;
        } else {
            mInterstitialListener = emptyListener;
        }
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }

    /**
     * Returns the stored markup once and clears it; a second call returns null until setTagHTML
     * stores new data.
     */
    public String getHtml() {
        final String returnHtml = mHtml;
        mHtml = null;
        return returnHtml;
    }

    /**
     * Unlike the early checks in load, this passes this object to the app callback.
     */
    public void reportError(final String reason) {
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialLoadFailed(this, reason);
        }
        DLog.e("BravotraSDK", "Error getting interstitial: " + reason);
    }

    /**
     * Starts from 320x480 and replaces it with the nearest supported size SizeUtils picks for the
     * screen; if that lookup throws, 320x480 is kept.
     */
    private void calculateSize() {
        mWidth = 320;
        mHeight = 480;

        try {
            Point screenSize = LayoutUtils.getScreenSize(mContext);
            Point nearestSupportedSize = SizeUtils.getNearestSupported(screenSize, true);
            mWidth = nearestSupportedSize.x;
            mHeight = nearestSupportedSize.y;
        } catch (Exception e) {
            DLog.d("BravotraSDK", "Error in getting size from screen using default");
        }
    }
}
