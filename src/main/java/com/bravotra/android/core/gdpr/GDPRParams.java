package com.bravotra.android.core.gdpr;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bravotra.android.core.javascriptengine.ControllerEngine;

/*
 * Reads the IAB consent values that a CMP in the host app stores in the default Shared Preferences
 */

public class GDPRParams {

    public static final int GDPR_BRAVOTRA_VENDOR_ID = 311; // Bravotra vendor ID


    // assuming host app doesn't specify these values themselves
    public static final boolean GDPR_CMP_PRESENT_DEFAULT = false;
    /**
     * isSubjectToGDPR checks for the literal "Nil" rather than this constant, so changing this
     * value stops a missing key from being reported as "0".
     */
    public static final String GDPR_SUBJECT_TO_GDPR_DEFAULT = "Nil";
    public static final String GDPR_CONSENT_STRING_DEFAULT = "Nil";

    //These are the keys in the shared preference store for these values
    public static final String GDPR_KEY_CMP_PRESENT = "IABConsent_CMPPresent";
    public static final String GDPR_KEY_SUBJECT_TO_GDPR = "IABConsent_SubjectToGDPR"; // 0 is not subject to GDPR, 1 is subject to GDPR
    public static final String GDPR_KEY_CONSENT_STRING = "IABConsent_ConsentString";

    // just a default consent string for bravotra
    public static final String GDPR_DEFAULT_BRAVOTRA_CONSENT_STRING = "BOEFEAyOEFEAyAHABDENAI4AAAB9vABAASA";

    public static boolean MaxMindSaysWeAreSubjectToGDPR(Context context){
        return false;
    }
    public static boolean isCMPPresent(Context context){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // The read happens under the ControllerEngine prefs lock, which is released before
        // returning.
        ControllerEngine.aquirePrefsLock();
        boolean cmpPresent = settings.getBoolean(GDPR_KEY_CMP_PRESENT, GDPR_CMP_PRESENT_DEFAULT);
        ControllerEngine.releasePrefsLock();

        return cmpPresent;
    }

    public static String isSubjectToGDPR(Context context){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        ControllerEngine.aquirePrefsLock();
        // The key is read as a String, so the CMP must store it as a String.
        String subjectToGdpr = settings.getString(GDPR_KEY_SUBJECT_TO_GDPR, GDPR_SUBJECT_TO_GDPR_DEFAULT);
        // A missing key yields the "Nil" default, which becomes "0" (not subject). A stored "nil"
        // in any letter case also becomes "0".
        if (subjectToGdpr.equalsIgnoreCase("Nil"))
        {
            subjectToGdpr = "0";
        }
        ControllerEngine.releasePrefsLock();
        return subjectToGdpr;
    }

    public static String getConsentString(Context context){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        ControllerEngine.aquirePrefsLock();
        // A missing key returns "Nil" as is. Unlike isSubjectToGDPR, this value is not mapped to
        // anything else.
        String consentstring = settings.getString(GDPR_KEY_CONSENT_STRING, GDPR_CONSENT_STRING_DEFAULT);
        ControllerEngine.releasePrefsLock();
        return consentstring;
    }
}
