/*
 * Runs JavaScript in an off-screen WebView and gives that script native networking, timers and
 * script loading. The constructor configures the WebView, registers the Android and mfLocalStorage
 * bridge objects and loads a page, then reports readiness once: either when the page finishes or
 * after a 3000 ms fallback. request, requestJSON, require and MFTimeout take the same arguments as
 * the script helpers defined in requireCode. They queue Volley requests on one shared queue and
 * answer by evaluating a call into the script-side callback map, keyed by the callback id.
 * Responses are parked in responseMap under random ids, and every evaluation is routed onto the
 * main thread.
 */
package com.bravotra.android.core.javascriptengine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravotra.android.JSInterface.LocalStorageAPI;
import com.bravotra.android.JSInterface.NetworkingAPI;
import com.bravotra.android.core.DLog;
import com.bravotra.android.core.MFXUtils;
import com.bravotra.android.core.networking.MetaRequest;
import com.bravotra.android.core.networking.NetworkRequestManager;
import com.bravotra.android.core.networking.StringRequestWithHeaders;
import com.bravotra.android.core.utils.BravoTraRunnable;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptEngine {

    public interface OnReadyCallback{
        void onReady(JavascriptEngine engine);
    }


    public interface JavascriptEngineCallback{
        void onResponse(Exception error, String response);
    }

    /**
     * Receives onReady exactly once, from whichever of the page-finished hook and the delayed
     * fallback runs first.
     */
    OnReadyCallback readyCB;
    /**
     * Prepended to every evaluated script. The typeof guard creates the callback map only once, so
     * callbacks registered by earlier evaluations survive later ones. getCallbackId stores a
     * callback under a 16-character random key and returns that key. require evals the text
     * returned by the bridge synchronously.
     */
    private String requireCode = "if(typeof(bravotraCBMap)===\"undefined\") bravotraCBMap = {};\n" +
            "\n" +
            "getCallbackId = function(callback){\n" +
            "  var key = \"\";\n" +
            "  var possible = \"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\";\n" +
            "\n" +
            "  for (var i = 0; i < 16; i++)\n" +
            "    key += possible.charAt(Math.floor(Math.random() * possible.length));\n" +
            "\n" +
            "  bravotraCBMap[key] = callback;\n" +
            "  return key;\n" +
            "};\n" +
            "\n" +
            "require = function(str){eval(Android.require(str))};\n" +
            "requestJSON = function(url, params, method,callback){\n" +
            "    Android.requestJSON(url,params,method,callback);\n" +
            "};\n" +
            "request = function(url, params, method, callback){\n" +
            "    Android.request(url,params,method,callback);\n" +
            "};\n" +
            "MFTimeout = function(callback,timeout){\n" +
            "    Android.MFTimeout(getCallbackId(callback),timeout);\n" +
            "};";

    /**
     * Maps random ids to stored response text so a callback script can fetch the body by id.
     * Entries are only ever added, and a repeated id overwrites the earlier entry.
     */
    private Map<String, String> responseMap = new HashMap<String, String>();

    private Context mContext;
    private WebView webView;
    /**
     * Bound to the main looper; every WebView call and every delayed callback goes through it.
     */
    protected final Handler mainHandler;
    /**
     * Written only on the main thread, by the page-finished hook or the fallback runnable, so the
     * check-then-set in each cannot interleave.
     */
    boolean ready;
    

    /**
     * Shared by every request this engine sends; assigned in the constructor.
     */
    RetryPolicy policy;

    /**
     * Throws JavascriptEngineInitException when no WebView can be created. Any other failure
     * during construction propagates unchanged.
     */
    public JavascriptEngine(Context context, String html, OnReadyCallback cb) throws JavascriptEngineInitException {
        mContext = context;
        readyCB = cb;
        ready = false;
        mainHandler = new Handler(mContext.getMainLooper());
        try {
            // WebView construction can throw on devices whose WebView is missing or broken, so
            // every Throwable is turned into the checked init exception.
            webView = new WebView(mContext);
        }catch (Throwable t){
            throw new JavascriptEngineInitException("unable to init js engine, webview engine probably too old");
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page is turned on only when the app is built debuggable.
            boolean debuggable = (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            webView.setWebContentsDebuggingEnabled(debuggable);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // The object named "Android" is the one the helpers in requireCode call. It is given this
        // engine.
        webView.addJavascriptInterface(new NetworkingAPI(context, this),"Android");
        webView.addJavascriptInterface(new LocalStorageAPI(),"mfLocalStorage");

        String myHTML = "<html><body></body></html";
        // A null html argument keeps the minimal default page.
        if (html != null) {
            myHTML = html;
        }

        final JavascriptEngine self = this;
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // Guards against a second onPageFinished, or a call after the fallback, firing
                // onReady again.
                if(self.ready)
                    return;
                DLog.d("BravotraSDK", "dbg: ### Controller READY! ###");
                ready = true;
                if(readyCB!=null){
                    readyCB.onReady(self);
                }


            }
        });

        // Fallback: mark the engine ready if the page never reports finishing
        mainHandler.postDelayed(new BravoTraRunnable(mContext) {

            @Override
            public void bravoTraRun() {
                if(self.ready)
                    return;

                DLog.d("BravotraSDK", "dbg: ### Controller READY(1)! ###");
                self.ready = true;
                readyCB.onReady(self);
            }
        }, 3000);

        // Timeout of 5000 ms, one retry, backoff 1.0. Volley grows the timeout by timeout times
        // backoff, so the retry gets 5000 + 5000 = 10000 ms.
        policy = new DefaultRetryPolicy(5000, 1, 1.0f);

        // The page goes in as base64 so loadData does not need characters such as '#' or '%' in
        // the markup to be escaped.
        String encodedHTML = Base64.encodeToString(myHTML.getBytes(), Base64.NO_PADDING);
        webView.loadData(encodedHTML, "text/html", "base64");

    }

    /**
     * Static, so every engine in the process shares one queue; created lazily by getRequestQueue.
     */
    private static RequestQueue mRequestQueue;

    /**
     * Blocks the calling thread until the GET finishes and returns the body, or "" on any failure
     * including interruption. It must not run on the main thread: Volley delivers results through
     * the main looper, so blocking it would leave the future waiting forever.
     */
    public String require(String url) {
        RequestQueue queue = getRequestQueue();
        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequest myReq = new StringRequest(Request.Method.GET,
                url, future,future);

        myReq.setRetryPolicy(policy);

        queue.add(myReq);

        String resoponse = "";

        try {
            resoponse = future.get();
        } catch (Throwable e) {
            DLog.e("BravotraSDK", "JS require failed"+e.getMessage());

        }

        return resoponse;
    }

    /**
     * Returns null for an unknown id. Entries are not removed after reading, so the same id can be
     * read again.
     */
    public String getResponse(String key) {
        return responseMap.get(key);
    }

    /**
     * The callback receives (error, body, headers). On success the error is the literal null, the
     * body is inlined as a quoted string and the headers are read back from responseMap. On
     * failure only the translated error string is passed. Any method other than POST, including
     * null, is sent as GET.
     */
    public void request(String url, String urlQuery, String method, final String  cb_id) {

        DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls request(" + cb_id + ") ###");
        DLog.release("BravotraSDK", "dbg: ###");

        DLog.release("BravotraSDK", "dbg: ### CONTROLLER calls request("  + url + ", " + method + ") ###");
        DLog.release("BravotraSDK", "dbg: ###");

        StringRequestWithHeaders myReq;

        RequestQueue queue = getRequestQueue();


        if(method!=null&&method.equalsIgnoreCase("POST")){
            // urlQuery must be a JSON object text; for POST its fields become form parameters.
            // Text that does not parse yields null here.
            final Map<String, String> p = getPostParamsMap(urlQuery);
            if(p==null){
                callCallback(cb_id,jsString(String.format("Error: Unable to build URL %s,%s",url,urlQuery)));
                return;
            }

            myReq = new StringRequestWithHeaders(Request.Method.POST, url,
                    new StringRequestWithHeaders.Listener() {
                        @Override
                        public void onResponse(String response, Map<String, String> headers) {
                            JSONObject jsonHeaders = getHeadersObj(headers);
                            String responseID = randomString();
                            // Only the headers are stored; the body is passed inline through
                            // jsString.
                            responseMap.put(responseID, jsonHeaders.toString());
                            DLog.v("BravotraSDK", "dbg: ### <== ANDROID calls callCallback for request(" + cb_id + ", null, response) ###");
                            DLog.release("BravotraSDK", "dbg: ###");

                            DLog.release("BravotraSDK", "dbg: ### <== RESPONSE: " + response);
                            DLog.release("BravotraSDK", "dbg: ###");
                            // For example, body ok with stored id k produces the arguments null,
                            // "ok", and the expression that parses the stored entry for k.
                            callCallback(cb_id,"null",jsString(response),getJSResponse(responseID));
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String err = MFXUtils.TranslateVolleyError(error);
                    DLog.release("BravotraSDK", "dbg: ###");
                    DLog.release("BravotraSDK", "dbg: ### <== onErrorResponse(1): " + err);
                    DLog.release("BravotraSDK", "dbg: ###");
                    DLog.v("BravotraSDK", "dbg: ### <== ANDROID calls callCallback for request(" + cb_id + ", " + err + ", null) ###");

                    callCallback(cb_id,jsString(err));
                }
            }
            ){

                @Override
                protected Map<String, String> getParams()
                {
                    // Volley calls getParams to build the form-encoded POST body from this map.
                    return p;
                }

            };
        }else{

            // For GET the JSON fields are appended to url as query parameters.
            String fu = getFullURL(url, urlQuery);

            if(fu==null){
                callCallback(cb_id, jsString(String.format("unable to build URL %s,%s", url, urlQuery)));
                return;
            }

            DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls fullURL: " + fu + " ###");

            myReq = new StringRequestWithHeaders(Request.Method.GET,
                    fu, new StringRequestWithHeaders.Listener() {
                @Override
                public void onResponse(String response, Map<String, String> headers) {

                    JSONObject jsonHeaders = getHeadersObj(headers);
                    String responseID = randomString();
                    responseMap.put(responseID, jsonHeaders.toString());

                    DLog.v("BravotraSDK", "dbg: ### <== ANDROID calls callCallback for request(" + cb_id + ", null, response) ###");
                    DLog.release("BravotraSDK", "dbg: ###");

                    DLog.release("BravotraSDK", "dbg: ### <== RESPONSE: " + response);
                    DLog.release("BravotraSDK", "dbg: ###");
                    callCallback(cb_id,"null",jsString(response),getJSResponse(responseID));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String err = MFXUtils.TranslateVolleyError(error);
                    DLog.release("BravotraSDK", "dbg: ###");
                    DLog.release("BravotraSDK", "dbg: ### <== onErrorResponse(2): " + err);
                    DLog.release("BravotraSDK", "dbg: ###");
                    DLog.v("BravotraSDK", "dbg: ### <== ANDROID calls callCallback for request(" + cb_id + ", " + err + ", null) ###");
                    callCallback(cb_id,jsString(err));
                }
            });

        }

        // Both branches leave myReq set, because every failed branch returns early.
        myReq.setRetryPolicy(policy);

        queue.add(myReq);
    }

    /**
     * Same flow as request, but the whole response text is stored and the callback gets two parsed
     * views of it: the parsed response itself, and its headers property.
     */
    public void requestJSON(String url, String urlQuery, String method, final String  cb_id) {

        RequestQueue queue = getRequestQueue();

        MetaRequest myReq;

        if(method!=null&&method.equalsIgnoreCase("POST")) {
            DLog.v("BravotraSDK", "dbg: ###");
            DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls requestJSON(" + url + ", " + urlQuery +  ", POST" + ", " + cb_id + ") ###" );
            DLog.v("BravotraSDK", "dbg: ###");

            DLog.release("BravotraSDK", "dbg: ###");
            DLog.release("BravotraSDK", "dbg: ### CONTROLLER calls requestJSON(" + url + ", " + urlQuery +  ", POST) ###" );
            DLog.release("BravotraSDK", "dbg: ###");
            final Map<String, String> p = getPostParamsMap(urlQuery);
            if(p==null){
                callCallback(cb_id,jsString(String.format("Error: Unable to build URL %s,%s",url,urlQuery)));
                return;
            }


            myReq = new  MetaRequest (Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            DLog.v("BravotraSDK", "dbg: ###");
                            DLog.v("BravotraSDK", "dbg: ### <== RESPONSE: " + response);
                            DLog.v("BravotraSDK", "dbg: ###");

                            DLog.release("BravotraSDK", "dbg: ###");
                            DLog.release("BravotraSDK", "dbg: ### <== RESPONSE: " + response);
                            DLog.release("BravotraSDK", "dbg: ###");
                            String responseID = randomString();
                            responseMap.put(responseID,response);
                            DLog.v("BravotraSDK", "dbg: ### <== ANDROID calls callCallback for requestJSON(" + cb_id + ", null, response) ###");
                            // Both arguments are expressions that read the same stored entry, so
                            // the body is never spliced into the script text.
                            callCallback(cb_id,"null",getJSResponse(responseID),getJSResponse(responseID, "headers"));

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String err = MFXUtils.TranslateVolleyError(error);
                    DLog.release("BravotraSDK", "dbg: ###");
                    DLog.release("BravotraSDK", "dbg: ### <== onErrorResponse(3): " + err);
                    DLog.release("BravotraSDK", "dbg: ###");
                    DLog.v("BravotraSDK", "dbg: ### <== ANDROID calls callCallback for requestJSON(" + cb_id + ", " + err + ", null) ###");
                    callCallback(cb_id,jsString(err));
                }
            }
            ){

                @Override
                protected Map<String, String> getParams()
                {
                    return p;
                }

            };
        }else {
            DLog.v("BravotraSDK", "dbg: ###");
            DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls requestJSON(" + url + ", GET, " + cb_id + ") ###");
            DLog.v("BravotraSDK", "dbg: ###");
            DLog.v("BravotraSDK", "dbg: ### CONTROLLER calls requestJSON with " + urlQuery+ " ###");
            DLog.v("BravotraSDK", "dbg: ###");

            DLog.release("BravotraSDK", "dbg: ###");
            DLog.release("BravotraSDK", "dbg: ### CONTROLLER calls requestJSON(" + url + ", " + urlQuery + ", GET) ###");
            DLog.release("BravotraSDK", "dbg: ###");


            String fu = getFullURL(url, urlQuery);

            if(fu==null){
                callCallback(cb_id,jsString(String.format("Error: Unable to build URL %s,%s",url,urlQuery)));
                return;
            }

            myReq = new MetaRequest(Request.Method.GET,
                    fu, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    String responseID = randomString();
                    responseMap.put(responseID, response);

                    DLog.v("BravotraSDK", "dbg: ###");
                    DLog.v("BravotraSDK", "dbg: ### <== RESPONSE: " + response);
                    DLog.v("BravotraSDK", "dbg: ###");
                    DLog.v("BravotraSDK", "dbg: ### <== ANDROID calls callCallback for requestJSON(" + cb_id + ", null, response) ###");
                    DLog.v("BravotraSDK", "dbg: ###");

                    DLog.release("BravotraSDK", "dbg: ###");
                    DLog.release("BravotraSDK", "dbg: ### <== RESPONSE: " + response);
                    DLog.release("BravotraSDK", "dbg: ###");
                    callCallback(cb_id, "null", getJSResponse(responseID),getJSResponse(responseID, "headers"));

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String err = MFXUtils.TranslateVolleyError(error);
                    DLog.release("BravotraSDK", "dbg: ###");
                    DLog.release("BravotraSDK", "dbg: ### <== onErrorResponse(4): " + err);
                    DLog.release("BravotraSDK", "dbg: ###");
                    DLog.v("BravotraSDK", "dbg: ### <== ANDROID calls callCallback for requestJSON(" + cb_id + ", " + err + ", null) ###");
                    callCallback(cb_id, jsString(err));
                }
            });}

        myReq.setRetryPolicy(policy);

        queue.add(myReq);
    }

    /**
     * Calls the zero-argument form of the callback after timeout milliseconds on the main thread.
     * The id is the key the script helper produced with getCallbackId.
     */
    public void MFTimeout(final String cb_id,int timeout){
        final JavascriptEngine self = this;
        mainHandler.postDelayed(new BravoTraRunnable(mContext) {

            @Override
            public void bravoTraRun() {
                self.callCallback(cb_id);
            }
        },timeout);
    }

    public void evaluate(String code){
        evaluate(code,null);
    }

    public void evaluate(String code,ValueCallback<String> cb){
        // requireCode runs before every snippet, so the helpers exist even in the first evaluation
        // and are reset each time. cb receives the result of the last expression.
        webView.evaluateJavascript(requireCode + code,cb);
    }

    public void evaluateFromURL(String url) { evaluateFromURL(url,  null); }

    /**
     * Fetches a script with the caching request below and evaluates it. cb gets (null, result) on
     * success or (VolleyError, null) on a network failure.
     */
    public void evaluateFromURL(String url,final JavascriptEngineCallback cb){
        RequestQueue queue = getRequestQueue();
        final JavascriptEngine self = this;

        CacheStringRequest myReq = new CacheStringRequest(Request.Method.GET,
                url, new Response.Listener<NetworkResponse>(){
                        @Override
                        public void onResponse(NetworkResponse response) {
                            String body = null;
                            try {
                                // The body is decoded with the charset named in the response
                                // headers. If that charset is unsupported, the exception is
                                // printed and cb is never called.
                                body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                                self.evaluate(body, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        if(cb!=null){
                                            cb.onResponse(null,value);
                                        }
                                    }
                                });
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(cb!=null){
                    cb.onResponse(error,null);
                }
            }
        }

        );

        myReq.setRetryPolicy(policy);

        queue.add(myReq);
    }




    /**
     * Ignores a null id or the text undefined, which is what a missing callback argument becomes.
     * Otherwise it invokes the callback with no arguments.
     */
    protected void callCallback(String cb_id) {
        if (cb_id == null || cb_id.equalsIgnoreCase("undefined")) {
            return;
        }
        final String cbStr = String.format("mobfoxCBMap[\"%s\"]()", cb_id);

        // A WebView must be driven from the thread that created it. Off that thread, the call is
        // posted to the main looper; on it, the call runs at once.
        if (Thread.currentThread() == mainHandler.getLooper().getThread()) {
            webView.evaluateJavascript(cbStr, null);
        } else {
            final JavascriptEngine self = this;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    self.webView.evaluateJavascript(cbStr, null);
                }
            });
        }
    }

    /**
     * Each parameter must already be valid JavaScript source; the parameters are joined with
     * commas into the argument list. For example, id k with parameters null and "x" produces a
     * call to entry k with null,"x".
     */
    protected void callCallback(String cb_id, String... parameters) {
        if (cb_id == null || cb_id.equalsIgnoreCase("undefined")) {
            return;
        }
        final String cbStr = String.format("mobfoxCBMap[\"%s\"](%s)", cb_id, TextUtils.join(",", parameters));

        if (Thread.currentThread() == mainHandler.getLooper().getThread()) {
            webView.evaluateJavascript(cbStr, null);
        } else {
            final JavascriptEngine self = this;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    self.webView.evaluateJavascript(cbStr, null);
                }
            });
        }
    }

    /**
     * Sends a single object argument that carries only the non-null fields. For example, error
     * null and result ok give the argument {"result":"ok"}.
     */
    protected void callCallbackWithTwoStrings(String cb_id, String error, String result) {
        if (cb_id == null || cb_id.equalsIgnoreCase("undefined")) {
            return;
        }
        JSONObject responseObj = new JSONObject();
        try {
            if (error != null) {
                responseObj.put("error", error);
            }
            if (result != null) {
                responseObj.put("result", result);
            }
            // The JSONObject text is valid JavaScript, so it is used directly as the argument.
            final String cbStr = String.format("mobfoxCBMap[\"%s\"](%s)", cb_id, responseObj);

            if (Thread.currentThread() == mainHandler.getLooper().getThread()) {
                webView.evaluateJavascript(cbStr, null);
            } else {
                final JavascriptEngine self = this;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        self.webView.evaluateJavascript(cbStr, null);
                    }
                });
            }
        } catch (JSONException e) {}
    }

    protected String getJSResponse(String responseID) {
        return getJSResponse(responseID, null);
    }

    /**
     * Builds script source, not data. For example, id abc gives the expression that parses
     * Android.getResponse("abc"). With jsonKey headers, it appends .headers to read that field of
     * the parsed object.
     */
    protected String getJSResponse(String responseID, String jsonKey) {
        if (jsonKey == null) {
            return String.format("JSON.parse(Android.getResponse(\"%s\"))", responseID);
        }
        else {
            return String.format("JSON.parse(Android.getResponse(\"%s\")).%s", responseID, jsonKey);
        }
    }

    /**
     * Returns a double-quoted JavaScript literal. Backslashes are escaped first, so the
     * backslashes added for \r, \n and quotes are not doubled again; reordering these replaces
     * would corrupt the output. An empty string gives "" in quotes. A null string gives the quoted
     * word null.
     */
    protected String jsString(String str) {
        if (str != null && str.length() > 0) {
            return String.format("\"%s\"", str.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace("\"", "\\\""));
        }
        return String.format("\"%s\"", str);
    }

    public class JavascriptEngineInitException extends Exception {

        public JavascriptEngineInitException() {
            super();
        }

        public JavascriptEngineInitException(String message) {
            super(message);
        }

    }

    /**
     * Delivers the raw NetworkResponse, so the caller can decode the body with the response
     * charset. Its cache entry comes from the networking layer's caching helper.
     */
    private class CacheStringRequest extends Request<NetworkResponse> {
        private final Response.Listener<NetworkResponse> mListener;
        private final Response.ErrorListener mErrorListener;

        public CacheStringRequest(int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            mListener = listener;
            mErrorListener = errorListener;
        }

        @Override
        protected Response<NetworkResponse> parseNetworkResponse(
                NetworkResponse response) {
            return Response.success(response,
                    NetworkRequestManager.HandleCachingInRequest(response));
        }

        @Override
        protected void deliverResponse(NetworkResponse response) {
            mListener.onResponse(response);
        }

        @Override
        protected VolleyError parseNetworkError(VolleyError volleyError) {
            return super.parseNetworkError(volleyError);
        }

        @Override
        public void deliverError(VolleyError error) {
            mErrorListener.onErrorResponse(error);
        }
    }

    public boolean isEngineReady(){
        return ready;
    }

    /**
     * Returns null when urlQuery is not a JSON object text. A value that getString cannot read
     * becomes "". For example, base url with {"q":"a b"} gets ?q=a%20b appended, because
     * appendQueryParameter encodes each key and value.
     */
    String getFullURL(String url,String urlQuery){
        Uri.Builder builder = Uri.parse(url).buildUpon();
        JSONObject json = null;
        try {
            json = new JSONObject(urlQuery);
        } catch (JSONException e) {
            return null;
        }
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = "";
            try {
                // getString also turns non-string values into text, so 5 becomes "5".
                value = json.getString(key);
            } catch (JSONException e) {
            }
            builder.appendQueryParameter(key, value);
        }
        return builder.build().toString();
    }

    /**
     * Same parsing rules as getFullURL, but it builds a form map; duplicate keys cannot occur
     * because the input is a JSON object.
     */
    Map<String, String> getPostParamsMap(String urlQuery){
        JSONObject json = null;
        try {
            json = new JSONObject(urlQuery);
        } catch (JSONException e) {
            return null;
        }
        Map<String, String> p = new HashMap<>();
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = "";
            try {
                value = json.getString(key);
            } catch (JSONException e) {
            }
            p.put(key,value);
        }
        return p;
    }

    /**
     * A null map gives an empty object, so callers can always call toString on the result.
     */
    public static JSONObject getHeadersObj(Map<String, String> headers) {
        JSONObject jsonHeaders = new JSONObject();
        if (headers != null) {
            jsonHeaders = new JSONObject(headers);
        }
        return jsonHeaders;
    }

    @SuppressLint("JavascriptInterface")
    public void addJSInterface(Object jsInterfaceObj, String jsInterfaceName) {
        webView.addJavascriptInterface(jsInterfaceObj, jsInterfaceName);
    }

    /**
     * Builds a 16-character id from a fresh Random each call; used only as a responseMap key.
     */
    protected static String randomString() {
        Random rnd = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append((char) ('a' + rnd.nextInt(27)));
        }
        return sb.toString();
    }

    /**
     * Uses the application context so the shared queue does not hold a reference to whatever
     * context created the first engine.
     */
    protected synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return mRequestQueue;
    }
}
