/*
 * Process-wide holder for the single InternalListener that InterstitialActivity reports errors to;
 * it is static, so each registration replaces the previous one and unregistering clears it for
 * every InterstitialInner.
 */
package com.bravotra.android.Ads;

public class InterstitialCommunication {
    private static InterstitialCommunication mInstance = null;

    private static InterstitialInner.InternalListener internal_listener = null;

    private InterstitialCommunication() {
    }


    public static InterstitialCommunication getInstance() {
        if (mInstance == null) {
            mInstance = new InterstitialCommunication();
        }
        return mInstance;
    }

    void registerInternalListener(InterstitialInner.InternalListener listener) {
        internal_listener = listener;
    }

    public InterstitialInner.InternalListener getInternalListener() {
        return internal_listener;
    }

    void unregisterInternalListener() {
        internal_listener = null;
    }


}
