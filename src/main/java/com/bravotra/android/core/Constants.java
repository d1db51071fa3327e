/*
 * Holds fixed strings shared by the core library: server endpoint paths, the conversion tracker
 * address, names of the network, analytics, DMP and logging components, and the SDK version label.
 */
package com.bravotra.android.core;

/**
 * Constants used by core library.
 */
public class Constants {
    public static final String SERVER_URL = "http://=";
    public static final String PUBLICATIONS_PATH = "api/publications";
    public static final String CONFIG_PATH = "api/init";
    public static final String SCRIPTS_PATH = "api/scripts";
    public static final String LOGS_AND_ERRORS_PATH = "api/logs/errors/native";
    public static final String BRAVOTRA_CONVERSION_URL = "https://tracker.example/tracker/bravotra_conversion";

    public static final String BRAVOTRA_NETWORK = "BravoTraNetwork";
    public static final String BRAVOTRA_ANALYTICS = "BravoTraAnalytics";
    public static final String BRAVOTRA_DMP = "BravoTraDMP";
    public static final String BRAVOTRA_GRAYLOG = "BravoTraGraylog";
    public static final double DMP_JSON_VERSION = 1.006;

    /**
     * MFXStorage.setBasicParams writes its own version literal to the VERSION entry instead of
     * reading this constant, so the two must be changed together.
     */
    public static final String BRAVOTRA_SDK_VERSION = "Core_4.0.14rc";
}
