/*
 * Turns one MoPub interstitial request into a BravotraSDK interstitial and passes its events back
 * to MoPub. loadInterstitial checks the context and the required invh server extra, then forwards
 * GDPR consent and optional targeting through BravotraSDK's global setters. It then creates and
 * loads the interstitial, and each failure path ends in onInterstitialFailed via tryReportError.
 * The SDK listener maps loaded, shown, closed and clicked onto MoPub's loaded, shown, dismissed
 * and clicked callbacks. showInterstitial acts only after loadInterstitial has created the
 * interstitial and before onInvalidate releases it.
 */
package com.bravotra.sdk.adapters;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import com.bravotra.android.BravotraSDK;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/**
 * Adapts a BravotraSDK interstitial to MoPub's custom interstitial events. The interstitial is
 * created in loadInterstitial and shown later through showInterstitial.
 */
public class MoPubInterstitialAdapter extends CustomEventInterstitial {

    static final String INTERSTITIAL_FACILITY = "MoPubInterstitialAdapter";

    Context context;
    /**
     * Non-null from createInterstitial until onInvalidate; showInterstitial and onInvalidate both
     * check it before use.
     */
    protected BravotraSDK.MFXInterstitial interstitial;
    CustomEventInterstitialListener customInterstitialListener;
    String invh;
    String extra = "";
    static final String TAG ="MoPubInterstitial";

    @Override
    public void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                 Map<String, Object> localExtras, Map<String, String> serverExtras) {
        Log.d(TAG,"BravoTra MoPub Adapter >> loadInterstitial");
        try {
            // Below API level 19 the request is reported as NO_FILL without initialising
            // BravotraSDK.
            if (Build.VERSION.SDK_INT < 19) {
                customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.NO_FILL);
                return;
            }
            // normal load
            this.customInterstitialListener = customEventInterstitialListener;
            // The listener is stored just above, before this check, so a null context can still be
            // reported through tryReportError.
            if (context == null) {
                tryReportError(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }
            // Initialised only once a non-null context is known.
            BravotraSDK.init(context);
            this.context = context;
            // params
            if (serverExtras == null || !serverExtras.containsKey("invh") || serverExtras.get("invh").isEmpty()) {
                tryReportError(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }

            // Read after the check above, so it is a non-empty string here.
            invh = serverExtras.get("invh");

            if (localExtras.containsKey("mopub-intent-ad-report") && localExtras.get("mopub-intent-ad-report") != null) {
                extra = localExtras.get("mopub-intent-ad-report").toString();
            }

            PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
            // When gdprApplies is known but the IAB consent string is missing, "1" or "0" is sent
            // depending on whether personal information may be collected.
            if (personalInfoManager != null && personalInfoManager.gdprApplies() != null) {
                String consentString = personalInfoManager.getConsentData().getConsentedVendorListIabFormat();
                if (consentString == null || consentString.length() == 0) {
                    consentString = personalInfoManager.canCollectPersonalInformation() ? "1" : "0";
                }
                BravotraSDK.setGDPR(personalInfoManager.gdprApplies());
                BravotraSDK.setGDPRConsentString(consentString);
            }

            // optional params
            if (localExtras != null) {
                // A non-String demo value, or a location entry that is null or not a Location,
                // throws; the outer catch reports ADAPTER_CONFIGURATION_ERROR.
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

            BravotraSDK.MFXInterstitialListener interstitialListener = new BravotraSDK.MFXInterstitialListener() {
                @Override
                public void onInterstitialLoadFailed(BravotraSDK.MFXInterstitial interstitial, String errorMessage) {
                    // Every SDK load failure maps to INTERNAL_ERROR; the SDK's error message is
                    // not passed on or logged.
                    tryReportError(MoPubErrorCode.INTERNAL_ERROR);
                }

                @Override
                public void onInterstitialLoaded(BravotraSDK.MFXInterstitial interstitial) {
                    Log.d(TAG,"BravoTra MoPub Adapter >> loaded");
                    if (customInterstitialListener != null) {
                        customInterstitialListener.onInterstitialLoaded();
                    }
                }

                @Override
                public void onInterstitialShown(BravotraSDK.MFXInterstitial interstitial) {
                    Log.d(TAG,"BravoTra MoPub Adapter >> shown");
                    if (customInterstitialListener != null) {
                        customInterstitialListener.onInterstitialShown();
                    }
                }

                @Override
                public void onInterstitialClosed(BravotraSDK.MFXInterstitial interstitial) {
                    Log.d(TAG,"BravoTra MoPub Adapter >> closed");
                    // MoPub's dismissed event is driven by the SDK's closed callback;
                    // onInterstitialFinished below only logs.
                    if (customInterstitialListener != null) {
                        customInterstitialListener.onInterstitialDismissed();
                    }
                }

                @Override
                public void onInterstitialFinished(BravotraSDK.MFXInterstitial interstitial) {
                    Log.d(TAG,"BravoTra MoPub Adapter >> finished");
                }

                @Override
                public void onInterstitialClicked(BravotraSDK.MFXInterstitial interstitial, String URL) {
                    Log.d(TAG,"BravoTra MoPub Adapter >> clicked");
                    if (customInterstitialListener != null) {
                        customInterstitialListener.onInterstitialClicked();
                    }
                }
            };


            // No size is passed here; the interstitial is created and loaded now but displayed
            // only when MoPub calls showInterstitial.
            interstitial = BravotraSDK.createInterstitial(context, invh, interstitialListener);

            // For example "1.5" becomes a floor of 1.5f; an empty or unparsable value is ignored
            // and setInterstitialFloorPrice is not called.
            if (localExtras != null && localExtras.containsKey("r_floor")) {
                String r_floor = (String)localExtras.get("r_floor");
                if (r_floor != null && r_floor.length() > 0) {
                    try {
                        float f_r_floor = Float.valueOf(r_floor);
                        BravotraSDK.setInterstitialFloorPrice(interstitial,f_r_floor);
                    } catch (NumberFormatException ex) { }
                }
            }

            BravotraSDK.setInterstitialAdapterName(interstitial,"mopub");
            BravotraSDK.loadInterstitial(interstitial);

            // Inside the try, so it runs only after loadInterstitial returned without throwing.
            MoPubUtils.setAdReport(TAG,localExtras);

        } catch (Exception ex) {
            Log.d(TAG,"BravoTra MoPub Adapter >> error " + ex.getLocalizedMessage());
            tryReportError(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
    }

    @Override
    protected void showInterstitial() {
        Log.d(TAG,"BravoTra MoPub Adapter >> showInterstitial");
        // No-op when called before the interstitial was created or after onInvalidate.
        if (interstitial != null) {
            BravotraSDK.showInterstitial(interstitial);
        }
    }

    @Override
    protected void onInvalidate() {
        Log.d(TAG,"BravoTra MoPub Adapter >> onInvalidate");
        // Nulling the field makes a repeated onInvalidate or a later showInterstitial do nothing.
        if (interstitial != null) {
            BravotraSDK.releaseInterstitial(interstitial);
            interstitial = null;
        }
    }

    private void tryReportError(MoPubErrorCode error) {
        // Logs each error code, even when no listener is set to receive it.
        Log.e(TAG,"BravoTra MoPub Adapter >> error " + error.toString());
        if (customInterstitialListener != null) {
            customInterstitialListener.onInterstitialFailed(error);
        }
    }

}
