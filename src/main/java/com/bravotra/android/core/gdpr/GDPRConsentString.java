package com.bravotra.android.core.gdpr;

import android.content.Context;

/**
 * The IAB consent string a CMP in the host app has stored, as read when this object is built
 * ("Nil" when there is none).
 */
public class GDPRConsentString {
    private final String mConsentString;

    public GDPRConsentString(Context context) {
        mConsentString = GDPRParams.getConsentString(context);
    }

    @Override
    public String toString() {
        return mConsentString;
    }
}
