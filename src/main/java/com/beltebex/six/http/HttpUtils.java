/*
 * Sends asynchronous HTTP POSTs through one shared OkHttp client and reports each outcome to an
 * HttpResponseListener. getInstance lazily creates the single instance, and its constructor sets
 * 10 s connect and 15 s read timeouts plus an in-memory cookie jar keyed by host. doPost and
 * uploadFile both check connectivity, build a request from one cached Request.Builder under a
 * lock, then enqueue it, so listener callbacks arrive on an OkHttp background thread.
 */
package com.beltebex.six.http;

import android.os.Build;

import androidx.annotation.NonNull;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseApplication;
import com.beltebex.six.listeners.HttpResponseListener;
import com.beltebex.six.utils.NetworkStatusUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {

    /**
     * volatile so the double-checked read in getInstance never sees a partly constructed instance.
     */
    private static volatile HttpUtils httpUtils;

    /**
     * Maps a host name to its cookie list; writes lock the map so the read-merge-put in
     * saveFromResponse is not interleaved with another write.
     */
    private ConcurrentHashMap<String, List<Cookie>> cookieStore;
    private OkHttpClient okHttpClient;
    private Request.Builder requestBuilder;

    private HttpUtils() {

        cookieStore = new ConcurrentHashMap<>();

        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Merges into the host's list: a cookie with the same name, domain and path
                        // is replaced, and cookies this response does not repeat are kept.
                        synchronized (cookieStore) {
                            List<Cookie> merged = new ArrayList<>();
                            List<Cookie> old = cookieStore.get(url.host());
                            if (old != null) {
                                for (Cookie c : old) {
                                    boolean replaced = false;
                                    for (Cookie n : cookies) {
                                        // A cookie is replaced only when name, domain and path all
                                        // match; for example, sid with path / and sid with path /a
                                        // are both kept.
                                        if (n.name().equals(c.name()) && n.domain().equals(c.domain())
                                                && n.path().equals(c.path())) {
                                            replaced = true;
                                            break;
                                        }
                                    }
                                    if (!replaced) {
                                        merged.add(c);
                                    }
                                }
                            }
                            // New cookies are appended after the survivors: stored [a=1, b=2] with
                            // response [b=3] becomes [a=1, b=3], and an empty response leaves the
                            // old list intact.
                            merged.addAll(cookies);
                            cookieStore.put(url.host(), merged);
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        return cookies == null ? new ArrayList<>() : cookies;
                    }
                }).build();
    }

    public static HttpUtils getInstance() {

        // The unlocked check skips locking once the instance exists; the locked re-check stops two
        // threads that both saw null from each creating one.
        if (httpUtils == null) {
            synchronized (HttpUtils.class) {
                if (httpUtils == null) {
                    httpUtils = new HttpUtils();
                }
            }
        }

        return httpUtils;
    }

    /**
     * Creates the shared builder once with the default headers and returns that same mutable
     * object each time, so callers hold the HttpUtils lock while using it.
     */
    private Request.Builder getRequest() {

        if (requestBuilder == null) {
            // User-Agent is android/ + app name + 7.2.9 + (model-release); for example, app name
            // A, model M and release 14 give android/A7.2.9 (M-14). Accept-Language is
            // language-country, such as en-US. Both are fixed at first use.
            requestBuilder = new Request.Builder()
                    .addHeader("User-Agent",
                            "android/" + BaseApplication.getInstance().getString(R.string.app_name)
                                    + "7.2.9 (" + Build.MODEL + "-" + Build.VERSION.RELEASE + ")")
                    .addHeader("Accept-Language", Locale.getDefault().getLanguage()
                            + "-" + Locale.getDefault().getCountry());
        }

        return requestBuilder;
    }


    /**
     * Posts data as a UTF-8 JSON body to url. When offline, noNetwork runs at once on the caller's
     * thread; otherwise onFailure or onResponse runs later from the enqueued call.
     */
    public void doPost(String url, String data, HttpResponseListener httpResponseListener) {

        if (NetworkStatusUtils.getInstance().isNetworkConnected()) {
            MediaType type = MediaType.parse(APIConstants.REQUEST_DATA_TYPE);

            RequestBody body = RequestBody.create(type, data);

            Request request;
            // url() and post() mutate the shared builder, so without the lock two concurrent calls
            // could build a request with the other's url or body.
            synchronized (this) {
                request = getRequest()
                        .url(url)
                        .post(body)
                        .build();
            }

            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // The IOException is dropped; every transport error becomes the same
                    // server_exception text.
                    httpResponseListener.onFailure(
                            BaseApplication.getInstance().getString(R.string.server_exception));
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                    // The HTTP status is not checked, so an error status whose body begins with {
                    // still reaches onResponse.
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        httpResponseListener.onFailure(
                                BaseApplication.getInstance().getString(R.string.server_exception));
                    } else {
                        String resString = responseBody.string();
                        // only JSON object bodies are passed on as a valid response
                        if (resString.startsWith("{")) {
                            httpResponseListener.onResponse(resString);
                        } else {
                            // For example, an empty body or an HTML page fails the { test and is
                            // reported as server_exception.
                            httpResponseListener.onFailure(
                                    BaseApplication.getInstance().getString(R.string.server_exception));
                        }
                    }
                }
            });
        } else {
            httpResponseListener.noNetwork(
                    BaseApplication.getInstance().getString(R.string.no_network));
        }
    }

    /**
     * Same flow and shared builder as doPost, but posts the given multipart body and passes any
     * non-null body text to onResponse without the { test.
     */
    public void uploadFile(String url, MultipartBody requestBody, HttpResponseListener httpResponseListener) {

        if (NetworkStatusUtils.getInstance().isNetworkConnected()) {

            Request request;
            synchronized (this) {
                request = getRequest().url(url).post(requestBody).build();
            }

            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    httpResponseListener.onFailure(
                            BaseApplication.getInstance().getString(R.string.server_exception));
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        httpResponseListener.onFailure(
                                BaseApplication.getInstance().getString(R.string.server_exception));
                    } else {
                        httpResponseListener.onResponse(responseBody.string());
                    }
                }
            });
        } else {
            httpResponseListener.noNetwork(
                    BaseApplication.getInstance().getString(R.string.no_network));
        }
    }
}
