package com.bravotra.android.core;

/**
 * Build constants of the SDK library, which ships as its release build: DLog then writes only
 * errors and release lines.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
}
