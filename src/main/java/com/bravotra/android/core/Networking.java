/*
 * Keeps one Volley request queue for the process and adds requests to it with a shared timeout and
 * retry policy. The queue is built from the context of the first sharedInstance call.
 * StartVolleyRequest tags each request with the given context, so CancelVolleyRequests with that
 * same context cancels them together.
 */
package com.bravotra.android.core;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class Networking {

    private static Networking instance=null;
    private RequestQueue mRequestQueue;

    private Networking(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }


    public static Networking sharedInstance(Context context)
    {
        if (instance==null)
        {
            instance = new Networking(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * cancelAll with a tag cancels the queued requests whose tag is this same context object, that
     * is, those started through StartVolleyRequest with it.
     */
    public void CancelVolleyRequests(Context context)
    {
        getRequestQueue().cancelAll(context);
    }

    /**
     * Starts at a 3000 ms timeout with 2 retries and multiplier 2.0, so Volley's policy allows up
     * to three attempts with timeouts of 3000, 9000 and 27000 ms. The overloads differ only in
     * request type.
     */
    public void StartVolleyRequest(Context context,StringRequest request)
    {
        request.setTag(context);
        int socketTimeout = 3000;//3 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 2.0f);
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);
    }

    public void StartVolleyRequest(Context context,JsonArrayRequest request)
    {
        request.setTag(context);
        int socketTimeout = 3000;//3 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 2.0f);
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);
    }

    public void StartVolleyRequest(Context context,JsonObjectRequest request)
    {
        request.setTag(context);
        int socketTimeout = 3000;//3 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 2.0f);
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);
    }

}
