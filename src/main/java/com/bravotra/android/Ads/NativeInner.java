/*
 * Requests a native ad, parses the JSON response into text assets, image URLs and tracker lists,
 * and can then download the images and handle clicks. The constructor registers the instance with
 * ControllerEngine under a random GUID, and the setters shape the request sent later. load()
 * checks connectivity and SDK state, waits for the SDK load and a device-id lookup, then hands a
 * settings JSON to ControllerEngine.callNativeLoad. handleAdResponse fills the shared maps and
 * lists, then reports success or failure on the main thread and fires impression trackers.
 * loadImages and handleClickOnNative work from those same stored results.
 */
package com.bravotra.android.Ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.bravotra.android.BravotraSDK;
import com.bravotra.android.core.DLog;
import com.bravotra.android.core.InAppBrowser;
import com.bravotra.android.core.MFXStorage;
import com.bravotra.android.core.MFXUtils;
import com.bravotra.android.core.BravotraSettings;
import com.bravotra.android.core.javascriptengine.ControllerEngine;
import com.bravotra.android.core.logging.BravoTraReport;
import com.bravotra.android.core.logging.ReportsQueueManager;
import com.bravotra.android.core.networking.AsyncCallback;
import com.bravotra.android.core.networking.AsyncCallbackBitmap;
import com.bravotra.android.core.networking.BravoTraRequest;
import com.bravotra.android.core.utils.BravoTraRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds one ad's request options and its latest parsed response, so calling load()
 * again replaces the earlier results.
 */
public class NativeInner {
    /**
     * The setters below take the BravotraSDK.MFXNative enums, not these nested ones.
     */
    public enum NativeAdContext {CONTENT, SOCIAL, PRODUCT };
    public enum NativeAdPlacementType {IN_FEED, ATOMIC, OUTSIDE, RECOMMENDATION };

    /**
     * Success, failure and image callbacks are posted to the main looper by this class;
     * onNativeLoadFailed receives a null ad when load() or the SDK load fails before any request
     * is made.
     */
    public interface NativeInnerListener {
        void onNativeLoaded(NativeInner nativeInner, Map<String, String> texts);
        void onNativeImagesReady(NativeInner nativeInner, Map<String, String> texts, Map<String, Bitmap> images);
        void onNativeLoadFailed(NativeInner nativeInner, String errorMessage);
        void onNativeClicked(NativeInner nativeInner);
    }

    /**
     * Called once the number of finished image downloads, successful or failed, equals the number
     * of image URLs.
     */
    public interface ImagesLoadedInnerListener {
        void onImagesLoaded(NativeInner nativeInner);
    }

    private String mGuid = null;
    private String mInvh = null;
    /**
     * Reset to null at each request and set only when the response headers carry a pricing value.
     */
    private Double mCPM = null;
    private Context mContext = null;
    private String mAdContext;
    private String mAdType;
    private boolean mIconRequired;
    private int mIconSize;
    private boolean mMainRequired;
    private int mMainWidth, mMainHeight;
    private boolean mTitleRequired;
    private int mTitlelength;
    private boolean mDescRequired;
    private int mDescLength;
    private ArrayList<BravotraSDK.MFXNative.Tracker> mTrackerList;
    private ArrayList<BravotraSDK.MFXNative.Tracker> mClickTrackerList;
    private String mLink;
    private HashMap<String, String> mTexts;
    private HashMap<String, String> mImageURLs;
    private HashMap<String, Bitmap> mImageBitmaps;
    /**
     * Negative means no floor, so r_floor is left out of the request; the default -1 keeps it out.
     */
    private float mFloorPrice = -1f;
    private String mAdapterName = "core";

    /**
     * Never null once construction completes, because setListener swaps in emptyListener for null.
     */
    private NativeInnerListener mNativeInnerListener = null;

    private Handler mainHandler;
    /**
     * The same object as this, kept so anonymous callbacks can pass the ad itself to listeners.
     */
    private NativeInner self;

    /**
     * Shared by every instance and filled at most once, by determineUserAgent.
     */
    private static String userAgent = null;
    private ImagesLoadedInnerListener listener;

    /**
     * Progress counters for the current loadImages pass, compared against the size of mImageURLs.
     */
    private int imagesLoaded=0;
    private int imagedFailed=0;

    /**
     * No-op listener that lets callbacks run without a null check when the caller has set none.
     */
    private NativeInnerListener emptyListener = new NativeInnerListener() {
        @Override
        public void onNativeLoaded(final NativeInner nativeInner, Map<String, String> texts) {

        }

        @Override
        public void onNativeImagesReady(NativeInner nativeInner, Map<String, String> texts, Map<String, Bitmap> images) {
        }

        @Override
        public void onNativeLoadFailed(final NativeInner nativeInner, String errorMessage) {

        }

        @Override
        public void onNativeClicked(final NativeInner nativeInner) {
        }

    };

    /**
     * If the SDK is not initialized, construction stops here, leaving mContext null and every
     * collection, the handler and the listener unset.
     */
    public NativeInner(Context context) {
        if ( !BravotraSDK.isInitialized()) {
            mContext = null;
            return;
        }

        mContext = context;
        mAdContext = "content";
        mAdType = "atomic";
        mIconRequired = true;
        mIconSize = 80;
        mMainRequired = true;
        mMainWidth = 1200;
        mMainHeight = 627;
        mTitleRequired = true;
        mTitlelength = 100;
        mDescRequired = true;
        mDescLength = 200;
        mAdapterName = "core";

        // The GUID ties this instance to ControllerEngine's map and identifies it in the load
        // settings and click notifications.
        mGuid = UUID.randomUUID().toString();
        ControllerEngine.addNativeToMap(this);
        BravoTraReport.register(context);
        ReportsQueueManager.getInstance().addEventLog("Native constructor(1)","native", ReportsQueueManager.getLineNumber());

        determineUserAgent(context);

        mainHandler = new Handler(context.getMainLooper());
        self = this;

        // Defaults follow below: content context, atomic placement, an 80 px icon, a 1200 by 627
        // main image, a 100-character title and a 200-character description, all required.
        mNativeInnerListener = emptyListener;

        mTrackerList = new ArrayList<>();
        mClickTrackerList = new ArrayList<>();
        mTexts =  new HashMap<>();
        mImageURLs = new HashMap<>();
        mImageBitmaps = new HashMap<>();
    }

    /**
     * Lets a custom call-to-action button run the same click handling as a registered view.
     */
    public void callToActionClicked()
    {
        handleClickOnNative();
    }

    /**
     * Stores the lowercase string that ReallyLoad sends as n_context, for example SOCIAL becomes
     * "social".
     */
    public void setNativeAdContext(BravotraSDK.MFXNative.NativeAdContext nativeAdContext)
    {
        switch (nativeAdContext) {
            case CONTENT:
                this.mAdContext = "content";
                break;
            case SOCIAL:
                this.mAdContext = "social";
                break;
            case PRODUCT:
                this.mAdContext = "product";
                break;
        }
    }

    /**
     * Stores the string sent as n_plcmttype, for example IN_FEED becomes "in_feed".
     */
    public void setNativeAdPlacementType(BravotraSDK.MFXNative.NativeAdPlacementType nativeAdPlacementType)
    {
        switch (nativeAdPlacementType) {
            case IN_FEED:
                this.mAdType = "in_feed";
                break;
            case ATOMIC:
                this.mAdType = "atomic";
                break;
            case OUTSIDE:
                this.mAdType = "outside";
                break;
            case RECOMMENDATION:
                this.mAdType = "recommendation";
                break;
        }
    }

    public void setNativeAdIconImage(boolean required, int size)
    {
        this.mIconRequired = required;
        this.mIconSize = size;
    }
    public void setNativeAdMainImage(boolean required, int width, int height)
    {
        this.mMainRequired = required;
        this.mMainWidth = width;
        this.mMainHeight = height;
    }

    public void setNativeAdTitle(boolean required, int length)
    {
        this.mTitleRequired = required;
        this.mTitlelength = length;
    }

    public void setNativeAdDesc(boolean required, int length)
    {
        this.mDescRequired = required;
        this.mDescLength = length;
    }
    /**
     * Passing null restores the no-op listener instead of storing null.
     */
    public void setListener(NativeInnerListener listener) {
        if (listener != null) {
            this.mNativeInnerListener = listener;
        } else {
            this.mNativeInnerListener = emptyListener;
        }
    }
    public void setInvh(String invh) {
        this.mInvh = invh;
    }
    public void load(String invh) {
        mInvh = invh;
        load();
    }

    /**
     * Each guard fails fast through the listener with a null ad; nothing is requested when offline
     * or uninitialized.
     */
    public void load() {
        if (!MFXUtils.isConnected(mContext)) {
            if (mNativeInnerListener != null) {
                DLog.release("BravotraSDK", "dbg: >>>> ### onNativeLoadFailed(No internet connection) ###");
                mNativeInnerListener.onNativeLoadFailed(null, "No internet connection");
            }
            return;
        }
        if (!BravotraSDK.isInitialized()) {
            if (mNativeInnerListener != null) {
                DLog.release("BravotraSDK", "dbg: >>>> ### onNativeLoadFailed(Bravotra SDK not initialized) ###");
                mNativeInnerListener.onNativeLoadFailed(null, "Bravotra SDK not initialized");
            }
            return;
        }
        loadWhenReady();
    }
    /**
     * The request waits for the SDK load to finish; an error string from it goes straight to
     * onNativeLoadFailed and stops the load.
     */
    private void loadWhenReady() {
        BravotraSDK.sharedInstance(mContext).performSdkLoadWithCompletion(mContext, "NativeLoad", new BravotraSDK.OnLoadSdkCallback() {
            @Override
            public void onLoadResult(final String init_error) {
                if (init_error != null) {
                    DLog.d("BravotraSDK", "dbg: ### native load when ready error: " + init_error);
                } else {
                    DLog.d("BravotraSDK", "dbg: ### native load when ready ###");
                }
                if (init_error != null) {
                    if ( mNativeInnerListener != null ) {
                        mNativeInnerListener.onNativeLoadFailed(null, init_error);
                    }
                    return;
                }

                // Runs on the main thread 200 ms later, and the actual request starts only after
                // the device-id lookup calls onFinish.
                mainHandler.postDelayed(new BravoTraRunnable(mContext) {
                    @Override
                    public void bravoTraRun() {
                        DLog.release("BravotraSDK","dbg: ### Init loading native... ###");
                        final BravotraSettings.Listener listener = new BravotraSettings.Listener() {
                            @Override
                            public void onFinish(String dv_id, boolean is_new) {
                                DLog.release("BravotraSDK", "dbg: ### Loading native ###");
                                ReallyLoad();
                            }
                        };
                        BravotraSettings.getInstance(mContext).getAndDvId(mContext, true, listener);
                    }
                }, 200);
            }
        });
    }

    /**
     * Refreshes the shared basic, location and GDPR parameters before the request, then builds the
     * per-ad settings from the current setter values.
     */
    private  void ReallyLoad() {
        ReportsQueueManager.getInstance().initAnalyticsSession(mContext, mInvh,"native");

        MFXStorage.sharedInstance(mContext).setBasicParams(mContext,mAdapterName);

        MFXStorage.sharedInstance(mContext).setLocationParams(mContext);
        // Cleared so a price from an earlier response cannot stay attached to this one.
        mCPM = null;
        MFXStorage.sharedInstance(mContext).setGDPRParams(mContext);

        JSONObject settingsJSON = new JSONObject();
        try {
            settingsJSON.put("guid", mGuid);
            settingsJSON.put("invh", mInvh);
            settingsJSON.put("n_context", mAdContext);
            settingsJSON.put("n_plcmttype", mAdType);
            // Required flags go out as the strings "1" or "0" while sizes and lengths stay
            // numeric, for example the default icon gives n_img_icon_req "1" and n_img_icon_size
            // 80.
            settingsJSON.put("n_img_icon_req", mIconRequired ? "1" : "0");
            settingsJSON.put("n_img_icon_size", mIconSize);
            settingsJSON.put("n_img_large_req", mMainRequired ? "1" : "0");
            settingsJSON.put("n_img_large_w", mMainWidth);
            settingsJSON.put("n_img_large_h", mMainHeight);
            settingsJSON.put("n_title_req", mTitleRequired ? "1" : "0");
            settingsJSON.put("n_title_len", mTitlelength);
            settingsJSON.put("n_desc_req", mDescRequired ? "1" : "0");
            settingsJSON.put("n_desc_len", mDescLength);

            // Zero counts as a floor, so setNativeFloorPrice(0f) sends r_floor 0, while -1 sends
            // nothing.
            if (mFloorPrice >= 0)
            {
                settingsJSON.put("r_floor",mFloorPrice);
            }
        } catch (JSONException e)
        {
        }

        // The listener is handed to the engine along with this instance; the response is parsed by
        // handleAdResponse.
        ControllerEngine.getInstance().callNativeLoad(mContext, this, settingsJSON, mNativeInnerListener);
    }

    /**
     * Replaces any click listener the view already had; a null view is ignored.
     */
    public void registerViewForInteraction(Context context, View view)
    {
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClickOnNative();
                }
            });
        }
    }

    /**
     * Order matters: click trackers go out first, then the browser opens, then the controller is
     * told. A Throwable at any step is only logged and skips the steps after it.
     */
    private void handleClickOnNative()
    {
        try {
            // Each click tracker is fired as a GET with no callback, so its result is not checked.
            final List<BravotraSDK.MFXNative.Tracker> goThroughList = getClickTrackerList();
            if (goThroughList != null) {
                for (BravotraSDK.MFXNative.Tracker t : goThroughList) {
                    BravoTraRequest request = new BravoTraRequest(t.getUrl());
                    request.get(null);
                }
            }

            // With no link in the last response, no browser opens but the controller is still
            // notified.
            String url = self.getLink();
            if (url != null) {
                InAppBrowser.OpenBrowserWithURL(mContext, url, mInvh);
            }
            ControllerEngine.callControllerFunc(mContext,mGuid,"NativeListener.Click");
        } catch (Throwable t) {
            DLog.d("BravotraSDK", "browser activity failed");
        }
    }

    /**
     * An empty or absent "error" field means success. A JSONException anywhere, such as a
     * non-numeric pricing header, aborts parsing and its message becomes the error, so fields
     * parsed before it stay updated.
     */
    public void handleAdResponse(String data) {
        String error = "";
        try {
            JSONObject responseJSON = new JSONObject(data);
            error = MFXUtils.getStringFromDict(responseJSON, "error");
            // Tracker lists are cleared only on success, so a failed response leaves the previous
            // ones in place.
            if (error.length() == 0) {
                mTrackerList.clear();
                mClickTrackerList.clear();
                // adjust cpm
                JSONObject headers = MFXUtils.getDictFromDict(responseJSON, "headers");
                if (headers != null) {
                    if (headers.length() > 0) {
                        // The header key is resolved through validateName before lookup, and the
                        // CPM is read as a double.
                        String headerKey = MFXUtils.validateName(headers, "X-Pricing-CPM");
                        if (headers.has(headerKey)) {
                            mCPM = headers.getDouble(headerKey);
                        }
                    }
                }
                //native assets
                JSONObject nativeDict = MFXUtils.getDictFromDict(responseJSON, "native");
                if (nativeDict != null) {
                    //click link
                    JSONObject link = MFXUtils.getDictFromDict(nativeDict, "link");
                    if (link != null) {
                        mLink = MFXUtils.getStringFromDict(link, "url");
                        JSONArray arr = MFXUtils.getArrayFromDict(link, "clicktrackers");
                        if (arr != null) {
                            for (int i = 0; i < arr.length(); i++) {
                                try {
                                    BravotraSDK.MFXNative.Tracker t = new BravotraSDK.MFXNative.Tracker("type_click", arr.getString(i));
                                    mClickTrackerList.add(t);
                                } catch (JSONException e) {
                                }
                            }
                        }
                    }
                    // impression trackers
                    JSONArray arr = MFXUtils.getArrayFromDict(nativeDict, "imptrackers");
                    if (arr != null) {
                        for (int i = 0; i < arr.length(); i++) {
                            try {
                                BravotraSDK.MFXNative.Tracker t = new BravotraSDK.MFXNative.Tracker("type_imp", arr.getString(i));
                                mTrackerList.add(t);
                            } catch (JSONException e) {
                            }
                        }
                    }
                    //assets
                    JSONArray assets = MFXUtils.getArrayFromDict(nativeDict, "assets");
                    if (assets != null) {
                        // The three asset maps are cleared only when an assets array is present;
                        // without one, texts and URLs from an earlier response remain.
                        mTexts.clear();
                        mImageURLs.clear();
                        mImageBitmaps.clear();
                        for (int i = 0; i < assets.length(); i += 1) {
                            JSONObject assetJSON = assets.getJSONObject(i);
                            // The type comes from the top-level "type" field, else from ext.type;
                            // an asset with neither, or with an empty type, is skipped.
                            String type = null;
                            if (assetJSON.has("type")) {
                                type = assetJSON.getString("type");
                            } else {
                                JSONObject extJSON = MFXUtils.getDictFromDict(assetJSON, "ext");
                                if (extJSON != null) {
                                    type = MFXUtils.getStringFromDict(extJSON, "type");
                                }
                            }

                            if (type != null) {
                                if (type.length() == 0) {
                                    continue;
                                }
                                // images
                                if (type.equals("icon") || type.equals("main")) {
                                    try {
                                        JSONObject imgJSON = assetJSON.getJSONObject("img");
                                        String url = imgJSON.getString("url");
                                        mImageURLs.put(type, url);
                                    } catch (JSONException e) {
                                    }
                                }
                                // text
                                if (type.equals("title") || type.equals("desc") || type.equals("rating") || type.equals("ctatext") || type.equals("sponsored")) {
                                    try {
                                        String text;

                                        if (type.equals("title")) {
                                            JSONObject titleJSON = assetJSON.getJSONObject("title");
                                            text = titleJSON.getString("text");
                                        } else {
                                            JSONObject dataJSON = assetJSON.getJSONObject("data");
                                            text = dataJSON.getString("value");
                                        }

                                        mTexts.put(type, text);
                                    } catch (JSONException e) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // The exception message replaces whatever error text was read before.
            error = e.getMessage();
        }

        // Both outcomes are delivered on the main thread, and impression trackers fire only after
        // the success callback.
        if (mNativeInnerListener != null) {
            final String theError = error;
            final NativeInner self = this;
            mainHandler.post(new BravoTraRunnable(mContext) {
                @Override
                public void bravoTraRun() {
                    if (theError != null && theError.length() > 0) {
                        DLog.release("BravotraSDK","dbg: >>>> ### onNativeLoadFailed(" + theError + ") ###");
                        mNativeInnerListener.onNativeLoadFailed(self, theError);
                    }else {
                        DLog.release("BravotraSDK","dbg: >>>> ### onNativeLoaded() ###");
                        mNativeInnerListener.onNativeLoaded(self, mTexts);

                        fireTrackers(mContext);
                    }
                }
            });
        }
    }

    /**
     * Sends a GET for each impression tracker; the latch counts down on completion or error, and
     * the callbacks only log.
     */
    private void fireTrackers(Context context)
    {
        final CountDownLatch trackersLeft=new CountDownLatch(mTrackerList.size());
        for (final BravotraSDK.MFXNative.Tracker t : mTrackerList) {
            BravoTraRequest request = new BravoTraRequest(t.getUrl());
            request.get(new AsyncCallback() {
                @Override
                public void onComplete(int code, Object data, Map<String, List<String>> headers) {
                    DLog.d("BravotraSDK","fired tracker: "+t.getUrl());
                    trackersLeft. countDown();
                }

                @Override
                public void onError(Exception e) { trackersLeft. countDown(); }
            });
        }
    }

    /**
     * Forwards the finished downloads to the ad listener as onNativeImagesReady, together with the
     * parsed texts.
     */
    public void loadImages() {
        loadImages(mContext, new ImagesLoadedInnerListener() {
            @Override
            public void onImagesLoaded(NativeInner nativeInner) {
                mNativeInnerListener.onNativeImagesReady(self, mTexts, mImageBitmaps);
            }
        });
    }

    /**
     * Example: two URLs with one download succeeding and one failing gives 1 + 1 == 2, so the
     * callback fires once both have finished.
     */
    private void checkImagesDone()
    {
        if ((imagesLoaded+imagedFailed) == mImageURLs.size())
            listener.onImagesLoaded(this);
    }

    /**
     * Counters reset on every call, and a new callback replaces the previous one; with no image
     * URLs it returns right after the reset without calling back.
     */
    public void loadImages(Context context, ImagesLoadedInnerListener callback) {
        listener = callback;
        imagesLoaded = 0;
        imagedFailed = 0;
        if (mImageURLs.size() == 0) {
            return;
        }

        // Each bitmap is stored under its asset type, icon or main, as read from the response.
        for (final Map.Entry<String, String> entry : mImageURLs.entrySet()) {
            BravoTraRequest request = new BravoTraRequest(entry.getValue());
            request.getBitmap(new AsyncCallbackBitmap() {
                @Override
                public void onComplete(int code, Bitmap data, Map<String, List<String>> headers) {
                    mImageBitmaps.put(entry.getKey(), data);

                    imagesLoaded+=1;
                    checkImagesDone();
                }

                @Override
                public void onError(Exception e) {
                    DLog.d("BravotraSDK", "load bitmap failed");
                    imagedFailed+=1;
                    checkImagesDone();
                }
            });
        }
    }
    /**
     * Takes effect on the next load; any negative value removes r_floor from the request.
     */
    public void setNativeFloorPrice(float floorPrice)
    {
        this.mFloorPrice = floorPrice;
    }
    public void setNativeAdapterName(String adapterName)
    {
        this.mAdapterName = adapterName;
    }

    /**
     * Synchronized and static so the user agent is looked up once per process; an exception leaves
     * it null, so a later instance tries again.
     */
    private static synchronized void determineUserAgent(Context context) {
        if (userAgent == null) {
            try {
                userAgent = BravoTraReport.getUserAgent(context);
            } catch (Exception e) {
                userAgent = null;
            }
        }
    }

    public String getGuid() {
        return mGuid;
    }

    public String getInvh()
    {
        return mInvh;
    }

    public NativeInnerListener getListener() {
        return mNativeInnerListener;
    }

    /**
     * Returns the live list, which handleAdResponse clears and refills on each successful
     * response.
     */
    public List<BravotraSDK.MFXNative.Tracker> getTrackerList() {
        return mTrackerList;
    }

    public List<BravotraSDK.MFXNative.Tracker> getClickTrackerList() {
        return mClickTrackerList;
    }

    public String getLink()
    {
        return mLink;
    }

    /**
     * The returned map is the same one the listener receives, so later responses change it in
     * place.
     */
    public Map<String, String> getTexts()
    {
        return mTexts;
    }

    public Map<String, String> getImageUrls()
    {
        return mImageURLs;
    }

    public Map<String, Bitmap> getImageBitmaps()
    {
        return mImageBitmaps;
    }
}
