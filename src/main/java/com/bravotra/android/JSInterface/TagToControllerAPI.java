/*
 * Lets page JavaScript ask the controller engine to run a named function, optionally with one
 * string argument. Calls are acted on only when addressed to MFXController. They are then
 * dispatched through ControllerEngine with the guid and ad type fixed at construction, not the
 * guid the page supplied.
 */
package com.bravotra.android.JSInterface;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.bravotra.android.core.DLog;
import com.bravotra.android.core.javascriptengine.ControllerEngine;

/**
 * This is used to empower a web JS to talk to the native code
 */
public class TagToControllerAPI {

    Context context;
    /**
     * Identifies this ad to ControllerEngine on every dispatch; the guid argument of callFunc only
     * decides whether to dispatch.
     */
    String mGuid;
    /**
     * Substituted for a leading "Banner" in function names, so one page script can drive any ad
     * type.
     */
    String mType;

    public TagToControllerAPI(Context c, String mGuid, String adType) {
        context = c;
        this.mGuid = mGuid;
        mType = adType;
    }

    //receives the target name, the requested controller function and an optional extra variable depending on the controller function
    @JavascriptInterface
    public void callFunc(String guid, String func, String var) {

        // The prefix test is case-sensitive and drops the six characters of "Banner"; with type
        // "Interstitial", "BannerDidLoad" becomes "InterstitialDidLoad".
        if (func.startsWith("Banner")) {
            func = mType + func.substring(6);
        }
        DLog.v(DLog.MAIN_TAG, "dbg: ### TAG calls callFunc(" + guid + ", " + func + ", " + var + ") ###");
        if (guid.equalsIgnoreCase("MFXController")) { //only calls addressed to MFXController are handled, others are ignored
            // JavaScript null or undefined can arrive as those literal words, so both are treated
            // like a missing argument.
            if (var == null || var.equalsIgnoreCase("null") || var.equalsIgnoreCase("undefined")) { // the invoked func will be triggered without arguments passed
                ControllerEngine.callControllerFunc(context, mGuid, func);
            } else {
                ControllerEngine.callControllerFunc(context, mGuid, func, var);
            }
        }
    }


    //receives the target name and the requested controller function
    @JavascriptInterface
    public void callFunc(String guid, String func) {
        // Equivalent to passing a null extra, which selects the no-argument dispatch.
        callFunc(guid, func, null);
    }

}
