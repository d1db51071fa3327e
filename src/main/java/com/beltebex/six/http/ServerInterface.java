package com.beltebex.six.http;

import android.text.TextUtils;

import com.beltebex.six.utils.CustomSharedPreferences;

/**
 * Full request URLs: the server's base URL, from the setting named by
 * APIConstants.KEY_OF_SERVER_URL when it is set, then the path.
 */
public class ServerInterface {

    public static String getServerApi2(String path) {
        return baseUrl(APIConstants.SERVER_URL_NI_2) + path;
    }

    /**
     * Uploads go through the first server unless the setting names another.
     */
    public static String getServerApiOG(String path) {
        return baseUrl(APIConstants.SERVER_URL_NI) + path;
    }

    private static String baseUrl(String defaultUrl) {
        String url = CustomSharedPreferences.getInstance().getStringValue(APIConstants.KEY_OF_SERVER_URL);
        return TextUtils.isEmpty(url) ? defaultUrl : url;
    }
}
