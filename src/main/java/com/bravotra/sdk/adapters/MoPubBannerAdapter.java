/*
 * Turns one MoPub banner request into a BravotraSDK banner and passes the SDK's events back to
 * MoPub. loadBanner checks its inputs and copies GDPR consent and optional targeting extras into
 * BravotraSDK's global setters. It then creates the banner at MoPub's requested size and starts
 * the load. Every failure along the way ends in onBannerFailed through tryReportError. The SDK
 * listener later wraps the loaded view in a frame handed to MoPub, and maps shown, closed and
 * clicked onto impression, collapse and click. onInvalidate detaches that frame and releases the
 * banner, undoing what loadBanner and the load callback set up.
 */
package com.bravotra.sdk.adapters;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.widget.FrameLayout;

import com.bravotra.android.BravotraSDK;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.common.util.Views;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/**
 * Adapts a BravotraSDK banner to MoPub's custom banner events. One instance drives one banner. The
 * MoPub listener, the banner and its wrapping frame are kept in fields so that callbacks and
 * onInvalidate can reach them.
 */
public class MoPubBannerAdapter extends CustomEventBanner {

    private static final String BANNER_FACILITY = "MoPubBannerAdapter";

    /**
     * Set only after the null check in loadBanner; the load callback builds its frame from the
     * context parameter captured by the anonymous listener, not from this field.
     */
    private Context context;
    private String invh;
    private BravotraSDK.MFXBanner banner;
    /**
     * Until loadBanner stores this, tryReportError reports nothing, so exceptions thrown before
     * that point are only logged.
     */
    private CustomEventBanner.CustomEventBannerListener mopubListener;
    /**
     * Created in onBannerLoaded and reset to null in onInvalidate; while non-null it holds the SDK
     * banner view that MoPub displays.
     */
    private FrameLayout bannerFrame = null;

    private String extra;
    private static final String TAG = "BravotraSDK";

    @Override
    public void loadBanner(Context context, CustomEventBanner.CustomEventBannerListener customEventBannerListener,
                           Map<String, Object> localExtras, Map<String, String> serverExtras) {
        Log.d(TAG,"BravoTra MoPub Adapter >> load");
        try{
            // Below API level 19 the request is reported as NO_FILL without initialising
            // BravotraSDK.
            if (Build.VERSION.SDK_INT < 19) {
                customEventBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
                return;
            }

            BravotraSDK.init(context);

            invh = serverExtras.get("invh");
            mopubListener = customEventBannerListener;

            // normal load
            if (context == null) {
                tryReportError(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }

            this.context = context;

            // params
            if (serverExtras == null || !serverExtras.containsKey("invh") || serverExtras.get("invh").isEmpty()) {
                tryReportError(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }

            Point mopubSize = this.getMoPubSize(localExtras);
            if (mopubSize == null) {
                tryReportError(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }

            if (localExtras.containsKey("mopub-intent-ad-report") && localExtras.get("mopub-intent-ad-report") != null) {
                extra = localExtras.get("mopub-intent-ad-report").toString();
            }

            PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
            // Consent is forwarded only when MoPub knows whether GDPR applies; a null gdprApplies
            // leaves BravotraSDK's GDPR settings untouched.
            if (personalInfoManager != null && personalInfoManager.gdprApplies() != null) {
                String consentString = personalInfoManager.getConsentData().getConsentedVendorListIabFormat();
                // With no IAB vendor-list string, a one-character flag is sent instead: an empty
                // string becomes "1" if personal information may be collected, otherwise "0".
                if (consentString == null || consentString.length() == 0) {
                    consentString = personalInfoManager.canCollectPersonalInformation() ? "1" : "0";
                }
                BravotraSDK.setGDPR(personalInfoManager.gdprApplies());
                BravotraSDK.setGDPRConsentString(consentString);
            }

            // optional params

            if (localExtras != null) {
                // Each optional extra is cast directly, so a value of the wrong type, or a null
                // location, throws; the outer catch turns that into ADAPTER_CONFIGURATION_ERROR.
                if (localExtras.containsKey("demo_age")) {
                    BravotraSDK.setDemoAge((String)localExtras.get("demo_age"));
                }
                if (localExtras.containsKey("demo_gender")) {
                    BravotraSDK.setDemoGender((String)localExtras.get("demo_gender"));
                }
                if (localExtras.containsKey("keywords")) {
                    BravotraSDK.setDemoKeywords((String)localExtras.get("keywords"));
                }
                if (localExtras.containsKey("location")) {
                    Location loc = (Location)localExtras.get("location");
                    BravotraSDK.setLatitude(loc.getLatitude());
                    BravotraSDK.setLongitude(loc.getLongitude());
                }
            }

            // Bridges SDK banner events to MoPub; onBannerFinished only logs and forwards nothing.
            BravotraSDK.MFXBannerListener _bannerListener = new BravotraSDK.MFXBannerListener() {
                @Override
                public void onBannerLoadFailed(BravotraSDK.MFXBanner banner, String errorMessage) {
                    Log.d(TAG,"BravoTra MoPub Adapter >> error: " + errorMessage);
                    tryReportError(MoPubErrorCode.INTERNAL_ERROR);
                }

                @Override
                public void onBannerLoaded(BravotraSDK.MFXBanner banner) {
                    Log.d(TAG,"BravoTra MoPub Adapter >> loaded");
                    if (mopubListener != null) {
                        // The frame is kept in bannerFrame so onInvalidate can later detach it
                        // from whatever parent MoPub attaches it to; it is handed to the listener
                        // passed into loadBanner.
                        bannerFrame = new FrameLayout(context);
                        FrameLayout.LayoutParams layoutParamsZ = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );
                        bannerFrame.setLayoutParams(layoutParamsZ);
                        BravotraSDK.addBannerViewTo(banner,bannerFrame);
                        customEventBannerListener.onBannerLoaded(bannerFrame);
                    }
                }

                @Override
                public void onBannerShown(BravotraSDK.MFXBanner banner) {
                    Log.d(TAG,"BravoTra MoPub Adapter >> shown");
                    if (mopubListener != null) {
                        mopubListener.onBannerImpression();
                    }
                }

                @Override
                public void onBannerClosed(BravotraSDK.MFXBanner banner) {
                    Log.d(TAG,"BravoTra MoPub Adapter >> closed");
                    if (mopubListener != null) {
                        mopubListener.onBannerCollapsed();
                    }
                }

                @Override
                public void onBannerFinished(BravotraSDK.MFXBanner banner) {
                    Log.d(TAG,"BravoTra MoPub Adapter >> finished");
                }

                @Override
                public void onBannerClicked(BravotraSDK.MFXBanner banner, String URL) {
                    Log.d(TAG,"BravoTra MoPub Adapter >> clicked");
                    if (mopubListener != null) {
                        mopubListener.onBannerClicked();
                    }
                }
            };

            // Width and height come from getMoPubSize, for example 320 and 50 for a 320x50 slot.
            banner = BravotraSDK.createBanner(context,mopubSize.x,mopubSize.y,invh, _bannerListener);

            // An r_floor of "0.25" sets a floor of 0.25f; an empty value, or an unparsable one
            // such as "abc", skips setBannerFloorPrice and the load continues.
            if (localExtras != null && localExtras.containsKey("r_floor")) {
                String r_floor = (String)localExtras.get("r_floor");
                if (r_floor != null && r_floor.length() > 0) {
                    try {
                        float f_r_floor = Float.valueOf(r_floor);
                        BravotraSDK.setBannerFloorPrice(banner,f_r_floor);
                    } catch (NumberFormatException ex) { }
                }
            }

            BravotraSDK.setBannerAdapterName(banner,"mopub");
            BravotraSDK.setBannerRefresh(banner,0);
            BravotraSDK.loadBanner(banner);

        } catch (Throwable th) {
            Log.d(TAG,"BravoTra MoPub Adapter >> error ",th);
            tryReportError(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // Reached only when the try block ran to its end, since every failure path above returns.
        MoPubUtils.setAdReport(TAG,localExtras);

    }

    /**
     * Returns null when either com_mopub_ad_width or com_mopub_ad_height is absent; width 320 and
     * height 50 give Point(320, 50). A non-Integer value throws ClassCastException, which is
     * reported here before null is returned.
     */
    private Point getMoPubSize (Map<String, Object> localExtras) {
        try {
            if (!localExtras.containsKey("com_mopub_ad_width") || !localExtras.containsKey("com_mopub_ad_height")) {
                return null;
            }

            Point point = new Point();
            point.x = (Integer)localExtras.get("com_mopub_ad_width");
            point.y = (Integer)localExtras.get("com_mopub_ad_height");

            return point;

        } catch (Exception ex) {
            tryReportError(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }

        return null;
    }

    @Override
    protected void onInvalidate() {
        // Does nothing unless a banner was created. The frame leaves its parent before its
        // children are cleared; banner is nulled again after the catch so a throw from
        // releaseBanner still leaves the field cleared.
        if (banner != null) {
            try {

                if (bannerFrame != null) {
                    Views.removeFromParent(bannerFrame);
                    bannerFrame.removeAllViews();
                    bannerFrame = null;
                }

                BravotraSDK.releaseBanner(banner);
                banner = null;
            }catch (Throwable ex){
                Log.d(TAG,"BravoTra MoPub Adapter >> error invalidating",ex);
            }
            banner = null;

        }

    }

    /**
     * Silent while mopubListener is unset.
     */
    private void tryReportError(MoPubErrorCode error) {
        if (mopubListener != null) {
            this.mopubListener.onBannerFailed(error);
        }
    }

}
