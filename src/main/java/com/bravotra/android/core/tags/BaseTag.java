package com.bravotra.android.core.tags;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bravotra.android.JSInterface.BaseTagAPI;
import com.bravotra.android.JSInterface.StorageAPI;
import com.bravotra.android.JSInterface.SystemAPI;
import com.bravotra.android.JSInterface.TagToControllerAPI;
import com.bravotra.android.core.javascriptengine.ControllerEngine;
import com.bravotra.android.core.logging.BravoTraReport;
import com.bravotra.android.core.logging.ReportsQueueManager;
import com.bravotra.android.core.utils.LayoutUtils;

import org.json.JSONObject;

public abstract class BaseTag extends WebView {

    Context context;

    boolean ready;
    boolean userInteraction = false;
    int adWidth;
    int adHeight;

    String mHtml;
    String mInvh;

    OnTagReadyCallback readyCB;

    Handler mainHandler;

    String mGuid;


    public abstract String getAdType();

    public abstract void onSuccess();

    public abstract void onFinished();

    public abstract void onFail(String msg);

    public abstract void onComplete();

    public abstract void onClose();

    public abstract void onClick(String url);

    public abstract JSONObject getAd();


    public interface OnTagReadyCallback {
        void onTagReady(BaseTag tag);
    }

    public BaseTag(Context ctx, int width, int height, String html, String guid, String invh, OnTagReadyCallback readyCB) throws Exception {
        super(ctx);

        //report session
        ReportsQueueManager.getInstance().initAnalyticsSession(ctx, invh, null);
        BravoTraReport.register(ctx);

        ready = false;

        mGuid = guid;
        mHtml = html;
        mInvh = invh;

        context = ctx;

        adWidth = width;
        adHeight = height;

        mainHandler = new Handler(this.context.getMainLooper());

        this.readyCB = readyCB;

        init();

    }

    protected void init() {
        setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutUtils.convertDpToPixel(adWidth, this.context),
                LayoutUtils.convertDpToPixel(adHeight, this.context)));

        setWebViewSettings(this);

    }

    private void setWebViewSettings(final BaseTag self) {
        self.setBackgroundColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= 19
                && (this.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            self.setWebContentsDebuggingEnabled(true);
        }

        self.getSettings().setJavaScriptEnabled(true);

        self.getSettings().setAppCacheEnabled(true);

        self.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= 21) {
            self.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= 17) {
            self.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT <= 19) {
            self.getSettings().setSupportMultipleWindows(true);
        }

        addJavascriptInterface(new BaseTagAPI(this), "Android");

        addJavascriptInterface(new TagToControllerAPI(this.context, this.mGuid, getAdType()), "MFXController");
        addJavascriptInterface(new SystemAPI(this.context), "MFXSystem");
        addJavascriptInterface(new StorageAPI(this.context), "MFXStorage");

        self.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (self.ready == true) return;

                self.ready = true;
                if (BaseTag.this.readyCB != null) {
                    BaseTag.this.readyCB.onTagReady(self);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!self.userInteraction) {
                    return true;
                } else {
                    ControllerEngine.callControllerFunc(BaseTag.this.context, BaseTag.this.mGuid, getAdType()+"Listener.Clicked", "url", url);
                }

                return true;
            }
        });

        self.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                if (Build.VERSION.SDK_INT <= 19 && !isDialog && isUserGesture) {
                    WebView newWebView = new WebView(BaseTag.this.context);
                    newWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            if (self.userInteraction) {
                                ControllerEngine.callControllerFunc(BaseTag.this.context, BaseTag.this.mGuid, getAdType()+"Listener.Clicked", "url", url);
                                self.userInteraction = false;
                            }
                            super.onPageStarted(view, url, favicon);
                        }
                    });
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();
                    return true;
                }
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
        });

        /*TOUCH LISTENER*/
        self.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                self.userInteraction = true;
                return false;
            }
        });

        doLoadHtml(mHtml);
    }

    public void doLoadHtml(String html) {

        mHtml = html;
        String content = mHtml != null ? mHtml : "<html><body></body></html";

        String html64Baseded = Base64.encodeToString(content.getBytes(), Base64.NO_PADDING);

        loadData(html64Baseded, "text/html", "base64");
    }

}
