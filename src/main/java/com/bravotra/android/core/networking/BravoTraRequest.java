package com.bravotra.android.core.networking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One plain HTTP request (trackers, images, log uploads), run on the AsyncTask thread pool. The
 * callback, which may be null, is called on the main thread. A status of 400 or more is an error.
 */
public class BravoTraRequest {
    private static final int TIMEOUT_MS = 10000;

    private final String mUrl;
    private final Map<String, String> mHeaders = new HashMap<>();
    private JSONObject mData = null;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BravoTraRequest(String url) {
        mUrl = url;
    }

    public void setHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    /**
     * Sent as the UTF-8 request body.
     */
    public void setData(JSONObject data) {
        mData = data;
    }

    public void get(AsyncCallback callback) {
        send("GET", callback, null);
    }

    public void post(AsyncCallback callback) {
        send("POST", callback, null);
    }

    public void getBitmap(AsyncCallbackBitmap callback) {
        send("GET", null, callback);
    }

    private void send(final String method, final AsyncCallback callback, final AsyncCallbackBitmap bitmapCallback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(mUrl).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    if (mData != null) {
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        out.write(mData.toString().getBytes("UTF-8"));
                        out.close();
                    }
                    final int code = connection.getResponseCode();
                    final Map<String, List<String>> headers = connection.getHeaderFields();
                    if (code >= 400) {
                        throw new IOException("HTTP " + code + " from " + mUrl);
                    }
                    InputStream in = connection.getInputStream();
                    if (bitmapCallback != null) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        if (bitmap == null) {
                            throw new IOException("No image in the response from " + mUrl);
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                bitmapCallback.onComplete(code, bitmap, headers);
                            }
                        });
                    } else {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            body.write(buffer, 0, n);
                        }
                        in.close();
                        final String data = body.toString("UTF-8");
                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onComplete(code, data, headers);
                                }
                            });
                        }
                    }
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmapCallback != null) {
                                bitmapCallback.onError(e);
                            } else if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    });
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
