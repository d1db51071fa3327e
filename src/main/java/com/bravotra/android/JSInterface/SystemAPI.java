package com.bravotra.android.JSInterface;

import android.content.Context;

/**
 * Registered as "MFXSystem" in the controller engine and in every ad tag. The scripts that call
 * it are served by the ad server and are not part of this code, so no member of theirs is known
 * and none is exposed.
 */
public class SystemAPI {

    public SystemAPI(Context ctx) {
    }
}
