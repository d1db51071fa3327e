/*
 * Hosts one banner ad inside a RelativeLayout, created either in code with an explicit dp size or
 * inflated from XML, where the size is read after layout. load() checks connectivity and SDK
 * state, then loadWhenReady waits for the SDK load and the device id before ReallyLoad fills
 * MFXStorage and asks ControllerEngine to load. The controller answers through setTagHTML, which
 * builds an HTML or video tag as the single child view and replies through the callback id. A
 * stage field moves CREATED, LOADING, LOADED, SHOWN, and the show request is made from
 * setBannerStageLoaded or addBannerViewTo, whichever runs once the banner is both loaded and in a
 * container. Tag and view work is posted to a handler on the main looper.
 */
package com.bravotra.android.Ads;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravotra.android.BravotraSDK;
import com.bravotra.android.core.DLog;
import com.bravotra.android.core.MFXStorage;
import com.bravotra.android.core.MFXUtils;
import com.bravotra.android.core.BravotraSettings;
import com.bravotra.android.core.javascriptengine.ControllerEngine;
import com.bravotra.android.core.logging.BravoTraReport;
import com.bravotra.android.core.logging.ReportsQueueManager;
import com.bravotra.android.core.tags.BannerHtmlTag;
import com.bravotra.android.core.tags.BannerVideoTag;
import com.bravotra.android.core.tags.BaseTag;
import com.bravotra.android.core.utils.LayoutUtils;
import com.bravotra.android.core.utils.BravoTraRunnable;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerInner extends RelativeLayout {
    /**
     * XML namespace under which the constructor for inflated banners looks up the "inventory"
     * attribute.
     */
    private static final String NAMESPACE_BRAVOTRA = "http://schemas.android.com/apk/lib/com.bravotra.android.BravotraSDK";

    /**
     * IDLE is only the initial value; _init sets CREATED, loading sets LOADING,
     * setBannerStageLoaded sets LOADED, and a show request sets SHOWN.
     */
    private static final int BANNER_STAGE_IDLE = 0;
    private static final int BANNER_STAGE_CREATED = 1;
    private static final int BANNER_STAGE_LOADING = 2;
    private static final int BANNER_STAGE_LOADED = 3;
    private static final int BANNER_STAGE_SHOWN = 4;

    /**
     * Unique id assigned by us to this instance. Internal use only.
     */
    private String mGuid = null;

    /**
     * Inventory hash, set either at view creation time (static) or passed to constructor (dynamic)
     */
    private String mInvh = null;

    /**
     * Banner width, set at start, either by runtime XML and calculated layout or passed to constructor
     */
    private int mWidth = 0;
    /**
     * Banner height, set at start, either by runtime XML and calculated layout or passed to constructor
     */
    private int mHeight = 0;

    /**
     * Filled from each accepted ad response by MFXUtils.getCPM and reset to null by _init.
     */
    private Double mCPM = null;

    private Context mContext = null;
    private boolean mLayoutReady = false;
    /**
     * -1 until setAppRefreshRate is called; this class only stores and returns it.
     */
    private int mAppRefreshRate = -1;

    /**
     * -1 until setBannerFloorPrice is called; this class only stores and returns it.
     */
    private float mFloorPrice = -1;

    /**
     * Passed to MFXStorage.setBasicParams and to each tag constructor, so it must be set before
     * load to take effect.
     */
    private String mAdapterName = "core";

    /**
     * Container this banner was last added to; addBannerViewTo uses it to detach from the old
     * parent, and setBannerStageLoaded uses it to decide whether to show at once.
     */
    private ViewGroup mMyTargetView = null;

    private int mBannerStage = BANNER_STAGE_IDLE;

    /**
     * Listener notified of banner events
     */
    private BannerInnerListener mBannerListener = null;

    /**
     * No-op fallback that _init and setListener install, so after _init the listener field is not
     * null.
     */
    private BannerInnerListener emptyListener = new BannerInnerListener() {
        @Override
        public void onBannerLoadFailed(BannerInner banner, String error) {}
        @Override
        public void onBannerLoaded(BannerInner banner) {}
        @Override
        public void onBannerShown(BannerInner banner) {}
        @Override
        public void onBannerClicked(BannerInner banner, String url) {}
        @Override
        public void onBannerFinished(BannerInner banner) {}
        @Override
        public void onBannerClosed(BannerInner banner) {}
    };

    /**
     * Stays null when the XML constructor runs before the SDK is initialized; load() checks this
     * before any posting.
     */
    private Handler mainHandler = null;
    /**
     * JSON text of the "ad" member of the latest response that had one; it is not cleared between
     * responses.
     */
    private String mAdResponse = null;

    /**
     * Set by saveRenderArgs and handed to each callShowBanner call.
     */
    private String mRenderArgs = null;

    /**
     * After loadHtmlBannerTag or loadVideoBannerTag, at most one of these two tag fields is
     * non-null.
     */
    private BannerHtmlTag mBannerHtmlTag = null;
    private BannerVideoTag mBannerVideoTag = null;

    /**
     * Create a banner with specified size and id
     * @param context Activity used to create the banner
     * @param width Banner width in dp
     * @param height Banner height in dp
     * @param inventoryHash Inventory hash id
     * @param listener Banner event listener
     */
    public BannerInner(Context context, int width, int height, String inventoryHash, BannerInnerListener listener) {
        super(context);
        mContext = context;
        mAdapterName = "core";
        mMyTargetView = null;
        mBannerListener = listener;
        mAppRefreshRate = -1;
        mBannerHtmlTag = null;
        mBannerVideoTag = null;
        // Handler on the main looper, so posted tag and view work runs on the UI thread whatever
        // thread calls in.
        mainHandler = new Handler(context.getMainLooper());
        mInvh = inventoryHash;
        mGuid = UUID.randomUUID().toString();

        // Registers this instance with the controller engine before any load is requested.
        ControllerEngine.addBannerToMap(this);

        ReportsQueueManager.getInstance().initAnalyticsSession(context, mInvh, "banner");
        BravoTraReport.register(context);

        ReportsQueueManager.getInstance().addEventLog("Banner constructor(2)", "banner", ReportsQueueManager.getLineNumber());

        // isCreatedFromXML false makes _init set layout params from the dp size.
        _init(context, width, height, mInvh, false, listener);
    }

    /**
     * Create a banner with the inventory hash from the 'inventory' XML attribute, size taken from the laid-out view, and listener added later
     * @param context Activity used to create the banner
     * @param attrs Attribute set of the XML declaration
     */
    public BannerInner(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // Returning here leaves handler, guid and inventory null; later load() calls report
        // "Bravotra SDK not initialized".
        if (!BravotraSDK.isInitialized()) {
            return;
        }
        mAppRefreshRate = -1;
        mBannerHtmlTag = null;
        mBannerVideoTag = null;
        mAdapterName = "core";
        mMyTargetView = null;
        mainHandler = new Handler(context.getMainLooper());
        mInvh = attrs.getAttributeValue(NAMESPACE_BRAVOTRA, "inventory");
        mGuid = UUID.randomUUID().toString();

        ControllerEngine.addBannerToMap(this);

        ReportsQueueManager.getInstance().initAnalyticsSession(context, mInvh, "banner");
        BravoTraReport.register(context);

        ReportsQueueManager.getInstance().addEventLog("Banner constructor(1)", "banner", ReportsQueueManager.getLineNumber());

        final Context finalContext = context;
        final BannerInner self = this;
        // View.post runs on the UI thread once the view is attached, after it has been laid out,
        // so getWidth and getHeight return real pixel sizes.
        post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                // set layout params
                DisplayMetrics metrics = finalContext.getResources().getDisplayMetrics();
                int layoutX = self.getWidth();
                int layoutY = self.getHeight();

                // Pixels divided by density, rounded up: 151 px at density 3.0 gives 50.33, ceil
                // 51, which the snapping below turns into 50.
                int w = (int) Math.ceil(layoutX / metrics.density);
                int h = (int) Math.ceil(layoutY / metrics.density);

                // if the measurments are close to a usual banner size, snap them to it
                // (values within less than 5 of the usual height)
                if (h > 45 && h < 55) h = 50;
                if (h > 85 && h < 95) h = 90;
                if (h > 245 && h < 255) h = 250;

                // isCreatedFromXML true keeps the XML layout params; a null listener keeps one set
                // meanwhile via setListener, or else installs the empty one.
                _init(context, w, h, mInvh, true, null);
            }
        });
    }

    /**
     * defStyle is ignored; setup is the same as the two-argument XML constructor.
     */
    public BannerInner(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * Records size and context, marks layout ready, clears CPM and picks the listener: the
     * argument first, then any existing one, then the no-op listener.
     */
    private void _init(Context context, int width, int height, String invh, boolean isCreatedFromXML, final BannerInnerListener listener) {
        if (!isCreatedFromXML) {
            // Code-created banners get their dp size converted to pixels as layout params; XML
            // banners keep the size from their layout.
            LayoutParams layoutParams = new LayoutParams(LayoutUtils.convertDpToPixel(width, context), LayoutUtils.convertDpToPixel(height, context));
            this.setLayoutParams(layoutParams);
        }

        mWidth = width;
        mHeight = height;
        mContext = context;

        mLayoutReady = true;
        mCPM = null;

        if (listener != null) mBannerListener = listener;
        else if (mBannerListener == null) mBannerListener = emptyListener;

        // Only after this point can load() be expected to find width, height and listener set.
        mBannerStage = BANNER_STAGE_CREATED;
        DLog.release("BravotraSDK", "dbg: Banner stage set to CREATED ### ");
    }

    /**
     * Load the banner.
     * Should only be called after a listener has been added.
     */
    public void load() {
        // if there's no internet not even try
        if (!MFXUtils.isConnected(mContext)) {
            // The banner argument is null for this failure; for an inflated banner the listener
            // can still be null before _init, hence the check.
            if (mBannerListener != null) {
                mBannerListener.onBannerLoadFailed(null, "No internet connection");
            }
            return;
        }
        // A banner inflated before the SDK was initialized never set itself up (no handler, guid
        // or inventory), so it fails the same way.
        if (!BravotraSDK.isInitialized() || mainHandler == null) {
            if (mBannerListener != null) {
                mBannerListener.onBannerLoadFailed(null, "Bravotra SDK not initialized");
            }
            return;
        }

        // Both checks passed; the rest of loading is asynchronous.
        loadWhenReady();
    }

    /**
     * Marks LOADING, waits for the SDK load; on error reports failure, otherwise after 200 ms on
     * the main handler fetches the device id, then calls ReallyLoad.
     */
    private void loadWhenReady() {
        mBannerStage = BANNER_STAGE_LOADING;
        DLog.release("BravotraSDK", "dbg: Banner stage set to LOADING ### ");

        BravotraSDK.sharedInstance(mContext).performSdkLoadWithCompletion(mContext, "BannerLoad", new BravotraSDK.OnLoadSdkCallback() {
            @Override
            public void onLoadResult(String error) {
                if (error != null) {
                    DLog.d("BravotraSDK", "dbg: ### banner load when ready error: " + error);
                } else {
                    DLog.d("BravotraSDK", "dbg: ### banner load when ready ###");
                }

                if (error != null) {
                    if (mBannerListener != null) {
                        mBannerListener.onBannerLoadFailed(null, error);
                    }
                } else {
                    mainHandler.postDelayed(new BravoTraRunnable(mContext){
                        @Override
                        public void bravoTraRun() {
                            DLog.release("BravotraSDK", "dbg: ### Init loading banner... ###");
                            BravotraSettings.getInstance(mContext).getAndDvId(mContext, true, new BravotraSettings.Listener() {
                                @Override
                                public void onFinish(String error, boolean isPGooglePlay) {
                                    DLog.release("BravotraSDK", "dbg: ### Loading banner ###");
                                    // The error passed to onFinish is not checked, so loading
                                    // proceeds even if the device id lookup failed.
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
     * Also entered straight from a refresh when the controller is ready, so the stage is set to
     * LOADING here too.
     */
    private void ReallyLoad() {
        if (mBannerStage != BANNER_STAGE_LOADING) DLog.release("BravotraSDK", "dbg: Banner stage set to LOADING ### ");
        mBannerStage = BANNER_STAGE_LOADING;

        // Shared storage gets basic, size and inventory, location and GDPR params before the
        // controller is asked to load this banner.
        MFXStorage.sharedInstance(mContext).setBasicParams(mContext, mAdapterName);
        MFXStorage.sharedInstance(mContext).setBannerParams(mWidth,mHeight, mInvh);
        MFXStorage.sharedInstance(mContext).setLocationParams(mContext);
        MFXStorage.sharedInstance(mContext).setGDPRParams(mContext);

        ReportsQueueManager.getInstance().addEventLog("entered loadWhenReady", "banner", ReportsQueueManager.getLineNumber());

        // The listener is handed to the controller with the banner for this load.
        ControllerEngine.getInstance().callBannerLoad(mContext, this, mBannerListener);
    }

    /**
     * Tell the banner to load a new ad in 'seconds' seconds.
     * @param seconds after how many seconds to refresh.
     */
    public void triggerRefreshIn(int seconds) {
        DLog.v("BravotraSDK", "dbg: ### trigger refresh in " + seconds);
        // Zero means no refresh is scheduled.
        if (seconds == 0) {
            return;
        }

        // The delay is in milliseconds, so 30 seconds becomes 30000; closeTagAd clears the handler
        // queue and cancels a pending refresh.
        mainHandler.postDelayed(new BravoTraRunnable(mContext) {
            @Override
            public void bravoTraRun() {
                // A ready controller skips the SDK load and device id steps; otherwise the full
                // loadWhenReady path runs again.
                if (ControllerEngine.controllerReady()) {
                    ReallyLoad();
                } else {
                    loadWhenReady();
                }
            }
        }, seconds * 1000);
    }

    /**
     * Monitor activities lifecycles
     * @param context Parent activity
     */
    public void onPause(Context context) {
        // Lifecycle calls go to the current tag, the HTML one first; with no tag they do nothing.
        if (mBannerHtmlTag != null) {
            mBannerHtmlTag.onPause();
        } else if (mBannerVideoTag != null) {
            mBannerVideoTag.onPauseVideo();
        }
    }

    /**
     * Monitor activities lifecycles
     * @param context Parent activity
     */
    public void onResume(Context context) {
        if (mBannerHtmlTag != null) {
            mBannerHtmlTag.onResume();
        } else if (mBannerVideoTag != null) {
            mBannerVideoTag.onResumeVideo();
        }
    }

    /**********************
     * Controller Methods *
     **********************/

    /**
     * @param adResponse JSON ad response
     */
    public void setTagHTML(final String guid, final String html, final String adResponse, final String cb_id) {
        // Runs on the main thread because it creates and attaches tag views.
        mainHandler.post(new BravoTraRunnable(mContext){
            @Override
            public void bravoTraRun() {
                try {
                    // A malformed response throws JSONException and the controller is answered
                    // with its message in the catch below.
                    JSONObject mainObject = new JSONObject(adResponse);

                    ReportsQueueManager.getInstance().updateFlags(adResponse);

                    // Only a "type" equal to "video", in any case, chooses the video tag; a
                    // missing or other type takes the HTML path.
                    int videoType = 0;
                    if (mainObject.has("type")) {
                        String type = mainObject.getString("type");
                        if (type != null && type.equalsIgnoreCase("video")) {
                            videoType = 1;
                        }
                    }

                    if (videoType != 0) {
                        if (mainObject.has("ad")) {
                            // The video path accepts any JSON value as "ad", while the HTML path
                            // requires an object; a non-object there throws JSONException.
                            Object aObject = mainObject.get("ad");
                            mAdResponse = aObject.toString();
                        }

                        // mAdResponse is not cleared per response, so when "ad" is missing the
                        // value from an earlier response is used. With none yet, the controller is
                        // answered with an error.
                        if (mAdResponse != null) {
                            // set banner CPM from the ad response
                            mCPM = MFXUtils.getCPM(mainObject);

                            ReportsQueueManager.getInstance().addEventLog("onBravoTraAdLoaded(Video)", "banner", ReportsQueueManager.getLineNumber());
                            loadVideoBannerTag(guid, html, cb_id);
                        } else {
                            // Error text with a null result tells the controller that this
                            // callback failed.
                            ControllerEngine.getInstance().callControllerCallback(cb_id, "No ad in response", null);
                        }
                    } else {
                        if (mainObject.has("ad")) {
                            JSONObject aObject = mainObject.getJSONObject("ad");
                            mAdResponse = aObject.toString();
                        }

                        if (mAdResponse != null) {
                            mCPM = MFXUtils.getCPM(mainObject);

                            ReportsQueueManager.getInstance().addEventLog("onBravoTraAdLoaded", "banner", ReportsQueueManager.getLineNumber());
                            loadHtmlBannerTag(guid, html, cb_id);
                        } else {
                            ControllerEngine.getInstance().callControllerCallback(cb_id, "No ad in response", null);
                        }
                    }
                } catch (JSONException e) {
                    // Falls back to "Unknown Error" when the exception has no message.
                    String error = "Unknown Error";
                    if (e.getLocalizedMessage() != null) error = e.getLocalizedMessage();
                    DLog.e("BravotraSDK", "dbg: ### <== Banner calls callCallback for setHTML ###");
                    ControllerEngine.getInstance().callControllerCallback(cb_id, error, null);
                }
            }
        });
    }

    public void closeTagAd() {
        // Drops every pending post on this handler, including scheduled refreshes, delayed loads
        // and queued show requests.
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);

        if (mBannerHtmlTag != null) {
            // Closing runs directly on the main thread; from another thread it is posted to the
            // main handler.
            if (Thread.currentThread() == mainHandler.getLooper().getThread()) {
                mBannerHtmlTag.closeTagAd();
                mBannerHtmlTag = null;
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBannerHtmlTag.closeTagAd();
                        mBannerHtmlTag = null;
                    }
                });
            }
        } else if (mBannerVideoTag != null) {
            if (Thread.currentThread() == mainHandler.getLooper().getThread()) {
                mBannerVideoTag.closeTagAd();
                mBannerVideoTag = null;
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBannerVideoTag.closeTagAd();
                        mBannerVideoTag = null;
                    }
                });
            }
        }
    }

    /**
     * Forwards a controller call to the current tag, HTML first; with no tag the call is dropped
     * and cb_id is not answered.
     */
    public void callTagFunc(String method, String params, String cb_id) {
        if (mBannerHtmlTag != null) {
            mBannerHtmlTag.callTagFunc(method,params, cb_id);
        } else if (mBannerVideoTag != null) {
            mBannerVideoTag.callTagFunc(method,params, cb_id);
        }
    }

    /*********************
     * Getters & Setters *
     *********************/
    public void setBannerFloorPrice(float floor) {
        mFloorPrice = floor;
    }
    public float getBannerFloorPrice() {
        return mFloorPrice;
    }
    public void setBannerAdapterName(String adapter) {
        mAdapterName = adapter;
    }
    public int getAppRefreshRate() {
        return mAppRefreshRate;
    }
    public void setAppRefreshRate(int newAppRefreshRate) {
        mAppRefreshRate = newAppRefreshRate;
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

    public interface BannerInnerListener {
        void onBannerLoadFailed(BannerInner banner, String error);
        void onBannerLoaded(BannerInner banner);
        void onBannerShown(BannerInner banner);
        void onBannerClicked(BannerInner banner, String url);
        void onBannerFinished(BannerInner banner);
        void onBannerClosed(BannerInner banner);
    }

    /**
     * Null restores the no-op listener rather than clearing it.
     */
    public void setListener(BannerInnerListener banListener) {
        if (banListener != null)
            mBannerListener = banListener;
        else mBannerListener = emptyListener;
    }

    public BannerInnerListener getListener() {
        return mBannerListener;
    }

    /*************
     * Functions *
     *************/
    private void loadHtmlBannerTag(final String guid, final String html, final String cb_id) {
        // A previous HTML or video tag is detached and closed before a new one replaces it.
        if (mBannerHtmlTag != null) {
            removeAllViews();
            mBannerHtmlTag.closeTagAd();
            mBannerHtmlTag = null;
        }
        if (mBannerVideoTag != null) {
            removeAllViews();
            mBannerVideoTag.closeTagAd();
            mBannerVideoTag = null;
        }

        try {
            // When the tag reports ready, the controller callback cb_id gets a null error and
            // "ok".
            mBannerHtmlTag = new BannerHtmlTag(mContext, mAdapterName, mWidth, mHeight, html, mGuid, mInvh, new BaseTag.OnTagReadyCallback() {
                @Override
                public void onTagReady(BaseTag baseTag) {
                    DLog.v("BravotraSDK", "dbg: ### <== Banner calls callCallback for loadHtmlBannerTag ###");
                    ControllerEngine.getInstance().callControllerCallback(cb_id, null, "ok");
                }
            });
        } catch (Exception e) {
            // On a constructor failure the field stays null, so no view is added and the
            // controller gets the error instead.
            String error = "Unknown Error";
            if (e.getLocalizedMessage() != null) error = e.getLocalizedMessage();
            DLog.e("BravotraSDK", "dbg: ### <== Banner calls callCallback for loadHtmlBannerTag ###");
            ControllerEngine.getInstance().callControllerCallback(cb_id, error, null);
        }
        if (mBannerHtmlTag != null) addView(mBannerHtmlTag);
    }

    private void loadVideoBannerTag(final String guid, final String html, final String cb_id) {
        // A previous video or HTML tag is detached and closed before a new one replaces it.
        if (mBannerVideoTag != null) {
            removeAllViews();
            mBannerVideoTag.closeTagAd();
            mBannerVideoTag = null;
        }
        if (mBannerHtmlTag != null) {
            removeAllViews();
            mBannerHtmlTag.closeTagAd();
            mBannerHtmlTag = null;
        }

        try {
            // Unlike the HTML tag, the video tag also receives the stored ad JSON.
            mBannerVideoTag = new BannerVideoTag(mContext, mAdapterName, html, mWidth, mHeight, mAdResponse, mGuid, mInvh , new BaseTag.OnTagReadyCallback() {
                @Override
                public void onTagReady(BaseTag baseTag) {
                    DLog.v("BravotraSDK", "dbg: ### <== Banner calls callCallback for loadVideoBannerTag ###");
                    ControllerEngine.getInstance().callControllerCallback(cb_id, null, "ok");
                }
            });
        } catch (Exception e) {
            String error = "Unknown Error";
            if (e.getLocalizedMessage() != null) error = e.getLocalizedMessage();
            DLog.e("BravotraSDK", "dbg: ### <== Banner calls callCallback for loadVideoBannerTag ###");
            ControllerEngine.getInstance().callControllerCallback(cb_id, error, null);
        }
        // Added only if construction succeeded; it becomes the sole child after the removals
        // above.
        if (mBannerVideoTag != null) addView(mBannerVideoTag);
    }


    /**********************
     * Display Methods *
     **********************/
    public void addBannerViewTo(ViewGroup view) {
        // Without SDK init the listener gets a failure with a null banner and nothing is attached.
        if (!BravotraSDK.isInitialized()) {
            if (mBannerListener != null) {
                // Send error to listener
                mBannerListener.onBannerLoadFailed(null, "Bravotra SDK not initialized");
            }
            return;
        }

        // detach from the previous container before moving to the new one
        if (mMyTargetView != null && mMyTargetView != view) {
            // Removes this view from the old container, if still there, before it goes into the
            // new one.
            int myIndex = mMyTargetView.indexOfChild(this);
            if (myIndex != -1)
                mMyTargetView.removeViewAt(myIndex);
        }
        mMyTargetView = view;

        // Already a child of this container means no add and no new show request.
        int index = mMyTargetView.indexOfChild(this);
        if (index == -1) {
            mMyTargetView.addView(this);

            // Shows now only if loading finished; while still loading, setBannerStageLoaded will
            // see the container and show later.
            if (mBannerStage == BANNER_STAGE_LOADED) {
                ControllerEngine.getInstance().callShowBanner(mContext, this, mRenderArgs, mBannerListener);
                mBannerStage = BANNER_STAGE_SHOWN;
                DLog.release("BravotraSDK", "dbg: Banner stage set to SHOWN ### ");
            }
        }
    }

    /**
     * Marks the ad as loaded; shows at once if a container is known, otherwise waits for
     * addBannerViewTo.
     */
    public void setBannerStageLoaded() {
        mBannerStage = BANNER_STAGE_LOADED;
        DLog.release("BravotraSDK", "dbg: Banner stage set to LOADED ### ");

        if (mMyTargetView != null) {
            final BannerInner self = this;

            // Show is posted to the main thread; the stage becomes SHOWN only when the post runs,
            // so closeTagAd before then cancels it.
            mainHandler.post(new BravoTraRunnable(mContext){
                @Override
                public void bravoTraRun() {
                    ControllerEngine.getInstance().callShowBanner(mContext, self, mRenderArgs, mBannerListener);
                    mBannerStage = BANNER_STAGE_SHOWN;

                    DLog.release("BravotraSDK", "dbg: Banner stage set to SHOWN ### ");
                }
            });
        }
    }

    /**
     * Used by the next show request, from either addBannerViewTo or setBannerStageLoaded, so it
     * must be set before that.
     */
    public void saveRenderArgs(String jsonRenderArgs) {
        mRenderArgs = jsonRenderArgs;
    }
}
