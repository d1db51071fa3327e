/*
 * Full-screen activity that shows one interstitial ad after the ad controller has produced a
 * result. It reads the ad's type, size, GUID, inventory hash, callback id and raw response from
 * the launch intent. It then pulls the ad markup from ControllerEngine by GUID, may lock the
 * orientation, and builds either an InterstitialHtmlTag or an InterstitialVideoTag as its content
 * view. It registers itself with ControllerEngine after building the tag and removes itself on
 * destroy, while closeTagAd, callTagFunc, back presses and lifecycle events are forwarded to
 * whichever tag exists. Failures go to the internal listener held by InterstitialCommunication.
 */
package com.bravotra.android.Ads;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bravotra.android.core.DLog;
import com.bravotra.android.core.MFXConfiguration;
import com.bravotra.android.core.javascriptengine.ControllerEngine;
import com.bravotra.android.core.logging.BravoTraReport;
import com.bravotra.android.core.tags.BaseTag;
import com.bravotra.android.core.tags.InterstitialHtmlTag;
import com.bravotra.android.core.tags.InterstitialVideoTag;

import java.util.HashMap;

public class InterstitialActivity extends Activity {

    /**
     * These are copied from intent extras in onCreate; they keep their defaults when the intent
     * lacks the ad response extra, and then no tag is built.
     */
    String mType = null;
    String mInvh = null;
    String mGuid=null;
    String mCbId=null;
    int mWidth;
    int mHeight;
    String mAdapterName="core";

    /**
     * mOrientationAtLoad comes from the intent and mOrientationAtShow from the current
     * configuration; the configured treatment picks which one goes to LockOrientation.
     */
    int mOrientationAtLoad = 0;
    int mOrientationAtShow = 0;

    /**
     * At most one of these is set, chosen by mType; the forwarding methods null-check both.
     */
    InterstitialHtmlTag interstitialHtmlTag;
    InterstitialVideoTag interstitialVideoTag;

    // Maps a Configuration orientation to the matching requested screen orientation
    private void LockOrientation(int nAdLoadedState) {
        // Any other value, such as an undefined orientation, leaves the requested orientation
        // unchanged.
        switch(nAdLoadedState) {
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The framework requires the no-title feature to be requested before any content is set,
        // which happens later in loadInterstitial or loadVideo.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        BravoTraReport.register(this);

        try {
            Intent intent = getIntent();
            // Without the response extra the activity shows nothing and is never added to the
            // engine's map.
            if (intent != null && intent.hasExtra(InterstitialInner.AD_RESPONSE)) {
                mOrientationAtLoad = intent.getIntExtra(InterstitialInner.ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mOrientationAtShow = getResources().getConfiguration().orientation;

                mType = intent.getStringExtra(InterstitialInner.AD_TYPE);
                mInvh = intent.getStringExtra(InterstitialInner.AD_INVH);
                mGuid = intent.getStringExtra(InterstitialInner.AD_GUID);
                mCbId = intent.getStringExtra(InterstitialInner.AD_CB_ID);
                // Size falls back to 320x480 when the extras are absent.
                mWidth = intent.getIntExtra(InterstitialInner.AD_WIDTH, 320);
                mHeight = intent.getIntExtra(InterstitialInner.AD_HEIGHT, 480);
                String prefix = intent.getStringExtra(InterstitialInner.AD_RESPONSE);
                mAdapterName = intent.getStringExtra(InterstitialInner.AD_ADAPTER);
                // A null or empty adapter name falls back to "core", the field's starting value.
                if ((mAdapterName==null) || (mAdapterName.length() == 0))
                    mAdapterName="core";

                String html = ControllerEngine.getInterstitialByGUID(mGuid).getHtml();
                hideBar();

                // If the type extra is absent, equals throws and the catch below reports it and
                // finishes; a type other than "html" or "video" builds no tag.
                if (mType.equals("html")) {
                    // Treatment 0 locks to the orientation recorded at load, 1 to the current
                    // orientation, and any other value leaves rotation free.
                    switch(MFXConfiguration.sharedInstance(this).getInterstitialHtmlTreatment(this)) {
                        case 0:
                            LockOrientation(mOrientationAtLoad);
                            break;
                        case 1:
                            LockOrientation(mOrientationAtShow);
                            break;
                        default:
                    }
                    loadInterstitial(html, prefix, null);
                } else if (mType.equals("video")) {
                    switch(MFXConfiguration.sharedInstance(this).getInterstitialVideoTreatment(this)) {
                        case 0:
                            LockOrientation(mOrientationAtLoad);
                            break;
                        case 1:
                            LockOrientation(mOrientationAtShow);
                            break;
                        default:
                    }

                    loadVideo(html, prefix, null);
                }

                // Only reached when no exception was thrown, so a failed setup is never
                // registered.
                ControllerEngine.addInterstitialActivityToMap(this);
            }
        }
        catch(Exception e) {
            // The error goes to the listener most recently registered by InterstitialInner.load,
            // prefixed with "BravotraSDK" and no separator.
            InterstitialInner.InternalListener internalListener = InterstitialCommunication.getInstance().getInternalListener();
            if (internalListener != null) {
                internalListener.onError("BravotraSDK" + e.getLocalizedMessage());
            }
            this.finish();
        }
    }

    /**
     * Makes the tag the content view and starts loading it; when the tag reports ready, the
     * controller callback whose id arrived as mCbId is answered with "ok". jsInit is handed to the
     * tag unchanged, and both callers here pass null.
     */
    private void loadInterstitial(String html, String prefix, HashMap<String, String> jsInit) throws Exception{

        interstitialHtmlTag = new InterstitialHtmlTag(InterstitialActivity.this, mAdapterName, html, mGuid, mInvh, prefix, mWidth, mHeight, true, jsInit,
                new BaseTag.OnTagReadyCallback() {
                    @Override
                    public void onTagReady(BaseTag tag) {
                        DLog.v("BravotraSDK", "dbg: ### <== InterstitialActivity calls callCallback(" + mCbId + ") for setHTML(html) ###");
                        ControllerEngine.getInstance().callControllerCallback(mCbId, null, "ok");
                    }
                });

        setContentView(interstitialHtmlTag);
        interstitialHtmlTag.load();

    }

    /**
     * Same flow as loadInterstitial for video, though the tag constructor takes its arguments in a
     * different order.
     */
    private void loadVideo(String html, String prefix, HashMap<String, String> jsInit) throws Exception {
        interstitialVideoTag = new InterstitialVideoTag(this, mAdapterName, html, mWidth, mHeight, prefix, mGuid, mInvh,
                new BaseTag.OnTagReadyCallback() {
                    @Override
                    public void onTagReady(BaseTag tag) {
                        DLog.v("BravotraSDK", "dbg: ### <== InterstitialActivity calls callCallback(" + mCbId + ") for setHTML(video) ###");
                        ControllerEngine.getInstance().callControllerCallback(mCbId, null, "ok");
                    }
                });
        setContentView(interstitialVideoTag);
        interstitialVideoTag.load();
    }

    /**
     * If both tags were set the HTML one would win, but onCreate builds at most one.
     */
    public void closeTagAd() {
        if (interstitialHtmlTag != null) {
            interstitialHtmlTag.closeTagAd();
        } else if (interstitialVideoTag!= null) {
            interstitialVideoTag.closeTagAd();
        }
    }

    public void callTagFunc(String runFunc, String param1, String param2) {
        if (interstitialHtmlTag != null) {
            interstitialHtmlTag.callTagFunc(runFunc, param1, param2);
        } else if (interstitialVideoTag!= null) {
            interstitialVideoTag.callTagFunc(runFunc, param1, param2);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so the back key does not finish the activity by
        // itself; the tags are notified instead.
        if (interstitialHtmlTag != null) {
            interstitialHtmlTag.notifyBackPressToJS();
        }
        if (interstitialVideoTag != null) {
            interstitialVideoTag.notifyBackPressToJS();
        }
    }

    public void onPause() {
        if (interstitialVideoTag != null) {
            interstitialVideoTag.onPauseVideo();
        }
        if (interstitialHtmlTag != null) {
            interstitialHtmlTag.onPause();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // The immersive flags are reapplied on each resume in case they were cleared while the
        // activity was away.
        hideBar();

        if (interstitialVideoTag != null) {
            interstitialVideoTag.onResumeVideo();
        }
        if (interstitialHtmlTag != null) {
            interstitialHtmlTag.onResume();
        }

    }

    public void onDestroy() {
        if (interstitialVideoTag != null) {
            interstitialVideoTag.onPauseVideo();
            interstitialVideoTag.destroy();
        }
        if (interstitialHtmlTag != null) {
            interstitialHtmlTag.onPause();
            interstitialHtmlTag.destroy();
        }
        // mGuid stays null when the activity was started without the ad extras, and then removal
        // is skipped.
        if (mGuid!=null) {
            ControllerEngine.removeInterstitialActivityFromMap(this);
        }
        super.onDestroy();
    }

    void hideBar() {
        // Sticky immersive mode hides the status and navigation bars, and they hide again after a
        // swipe reveals them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations and is set only
        // from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    public String getGuid() {
        return mGuid;
    }

}
