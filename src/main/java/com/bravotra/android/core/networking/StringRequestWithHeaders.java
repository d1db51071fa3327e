package com.bravotra.android.core.networking;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A StringRequest whose listener also receives the response headers.
 */
public class StringRequestWithHeaders extends StringRequest {

    public interface Listener {
        void onResponse(String response, Map<String, String> headers);
    }

    private final Listener mListener;
    /**
     * Set on the network thread when the response is parsed, read when it is delivered.
     */
    private Map<String, String> mHeaders = null;

    public StringRequestWithHeaders(int method, String url, Listener listener, Response.ErrorListener errorListener) {
        super(method, url, null, errorListener);
        mListener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        mHeaders = response.headers;
        return super.parseNetworkResponse(response);
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response, mHeaders);
        }
    }
}
