package com.bravotra.android.core.networking;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.bravotra.android.core.javascriptengine.JavascriptEngine;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for a JSON object. The listener gets that object as text with the response headers
 * added under "headers", which the controller reads back as the response's ".headers". A body that
 * is not a JSON object is delivered as a ParseError.
 */
public class MetaRequest extends StringRequest {

    public MetaRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject json = new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers)));
            json.put("headers", JavascriptEngine.getHeadersObj(response.headers));
            return Response.success(json.toString(), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
