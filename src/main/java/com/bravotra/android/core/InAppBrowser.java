/*
 * Shows a web page inside a full-screen activity built entirely in code: a title bar with close,
 * page title and reload, a scroll view wrapping a WebView, and a bottom bar with back, forward, a
 * spinner and open-externally. Callers use the static OpenBrowserWithURL, which on the main thread
 * either hands the URL to the system (non-web schemes, store pages, or when configuration asks for
 * it) or starts this activity with the URL as an extra. onCreate reads that URL, builds the views,
 * configures the WebView and loads the page through a 200 ms delayed task. The WebViewClient uses
 * the loadingFinished and redirect flags to decide when a load has really ended, and only then
 * shows the title, hides the spinner and refreshes the back and forward buttons. The static button
 * size and stroke are set in onCreate and read by every custom-drawn button's onDraw, so the icons
 * depend on onCreate having run first.
 */
package com.bravotra.android.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.bravotra.android.JSInterface.LocalStorageAPI;
import com.bravotra.android.core.logging.BravoTraReport;

public class InAppBrowser extends Activity {
    /**
     * ARGB colours: BAR_COLOR fills both bars and the refresh icon's inner disc, DARK_COLOR draws
     * enabled icons, the title text and the spinner, and LITE_COLOR draws disabled icons.
     */
    private static final int BAR_COLOR = 0xfff0f0f0;
    private static final int LITE_COLOR = 0xffc0c0c0;
    private static final int DARK_COLOR = 0xff7f7f7f;

    protected static final String FIELD_NAME_URL = "url";

    /**
     * Pixel sizes shared by all instances and by the static button classes; they stay 0 until the
     * first onCreate sets them from 50 dp and 3 dp.
     */
    private static int mButtonHeight;
    private static int mButtonStroke;


    private WebView mWebView = null;
    /**
     * Together these two flags tell a real page finish apart from an intermediate redirect;
     * shouldOverrideUrlLoading sets redirect and onPageFinished reads and clears it.
     */
    boolean loadingFinished = true;
    boolean redirect = false;

    /**
     * Static, so it keeps the last intent started by OpenBrowserWithURL across instances.
     */
    private static Intent						mBrowserIntent;

    /**
     * Written by CalcScreenRatio; these defaults hold only until it first runs.
     */
    private static double                       g_fScreenRatio = 1;
    private static int                          g_nScreenWidth = 320;

    private TextView mTitle;
    private ScrollView mScrollView;
    private LinearLayout mLinearLayout;
    private Button mBtnPrev;
    private Button mBtnNext;
    private Button mBtnRefresh;
    private Button mBtnOpenExternal;
    private Button mBtnClose;
    private ProgressBar actInd;

    /**
     * mHomeURL is the URL from the launching intent and is what home and open-external use;
     * mCurrURL follows navigation and is what the delayed load task opens.
     */
    private String						mHomeURL;
    private String						mCurrURL;

    private Context mCtx = null;

    /**
     * Delayed load: StartOpenWebTimer posts this task 200 ms later, and a nonzero start time marks
     * a load as pending.
     */
    private Handler mOpenWebTimerHandler = new Handler();
    private long mOpenWebTimerStartTime = 0;
    private Runnable mOpenWebTimerTask = new Runnable() {
        public void run() {
            // Zero means the load was already run, so a stray post does nothing; resetting the
            // time here lets the next StartOpenWebTimer post again.
            if (mOpenWebTimerStartTime != 0)
            {
                mOpenWebTimerHandler.removeCallbacks(mOpenWebTimerTask);
                mOpenWebTimerStartTime = 0;
                // The view is null after deallocateBrowser, so a task that fires after closing
                // skips the load but still reaches UpdateButtons.
                if (mWebView != null)
                    mWebView.loadUrl(mCurrURL);
                UpdateButtons();
            }
        }
    };

    /**
     * Keeps web navigation inside this WebView and sends other schemes and store pages out to the
     * system.
     */
    private class HellomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A new URL arriving while the previous load has not finished counts as a redirect, so
            // the next onPageFinished is treated as intermediate.
            if (!loadingFinished) {
                redirect = true;
            }
            loadingFinished = false;
            DLog.i("BravotraSDK", "dbg: ### Check redirect: " + url);
            // market, intent, deep links and other non-web schemes go to the system
            if (NeedsSystemToOpenUrl(url) && mCtx != null) {
                OpenURL(mCtx,  url);
                return true;
            }
            // The URL is recorded before loading so reload reopens the latest page; returning true
            // stops the WebView from loading it a second time by itself.
            mCurrURL = url;
            view.loadUrl(url);
            UpdateButtons();
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingFinished = false;
            //SHOW LOADING IF IT ISNT ALREADY VISIBLE
            TurnRotatingIndicatorOnOff(true);
            UpdateButtons();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Example: page A redirects to B. Loading A sets loadingFinished false; the override
            // call for B sees it false and sets redirect true. A's finish then only clears
            // redirect, and B's finish, with redirect now false, sets loadingFinished, updates the
            // title and hides the spinner.
            if(!redirect){
                loadingFinished = true;
            }

            if(loadingFinished && !redirect){
                //HIDE LOADING IT HAS FINISHED
                mCurrURL = url;
                // The title comes from the loaded page and is only set once loading has settled.
                mTitle.setText(view.getTitle());
                if (mWebView != null)
                    mWebView.requestFocusFromTouch();
                TurnRotatingIndicatorOnOff(false);
                UpdateButtons();
            } else{
                redirect = false;
            }

        }
    };

    /**
     * Returns true for the listed schemes; www, http and https URLs stay in the app except the
     * store details page; any other prefix, such as a file: URL, a relative path or an unknown
     * scheme, also returns true. A null URL throws NullPointerException from startsWith.
     */
    private static boolean NeedsSystemToOpenUrl(String sURL) {
        if (sURL.startsWith("market://") ||
                sURL.startsWith("intent://") ||
                sURL.startsWith("deeplink://") ||
                sURL.startsWith("tel://") ||
                sURL.startsWith("sms://") ||
                sURL.startsWith("mailto://"))
            return true;
        else if ((sURL.startsWith("www")) || (sURL.startsWith("http://")) || (sURL.startsWith("https://"))) {
            if (sURL.startsWith("https://play.google.com/store/apps/details"))
                return true;
        }
        else return true;

        // Reached only for www, http and https URLs that are not the store details page.
        return false;
    }
    /**
     * Returns silently on a null URL. The work is posted to the main looper of ctx, so it may be
     * called from any thread and runs later on the main thread. invh is used only to ask
     * MFXConfiguration whether this request should open externally.
     */
    public static void OpenBrowserWithURL(final Context ctx, final String url, final String invh) {
        if (url == null)
            return;

        DLog.i("BravotraSDK", "dbg: ### Open url: " + url);

        new Handler(ctx.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (NeedsSystemToOpenUrl(url)) {
                    OpenURL(ctx, url);
                    return;
                }

                // Configuration may send even ordinary web pages to an external browser for this
                // invh.
                if (MFXConfiguration.sharedInstance(ctx).openInExternal(invh)) {
                    OpenURL(ctx, url);
                    return;
                }

                try {
                    mBrowserIntent = new Intent(ctx, InAppBrowser.class);
                    // NEW_TASK is needed so a context that is not an activity can still start this
                    // activity.
                    mBrowserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mBrowserIntent.putExtra(FIELD_NAME_URL, url);
                    ctx.startActivity(mBrowserIntent);
                } catch (Exception e) {
                    OpenURL(ctx, url);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which happens inside SetupViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mCtx = this;

        BravoTraReport.register(this);

        CalcScreenRatio(InAppBrowser.this);

        // Example: at density 2.0, 50 dp gives (int)(100 + 0.5) = 100 px and 3 dp gives (int)(6 +
        // 0.5) = 6 px; SetupViews and every button icon read these values.
        mButtonHeight = CalcDPIToReal(InAppBrowser.this, 50);
        mButtonStroke = CalcDPIToReal(InAppBrowser.this, 3);

        // A failure while reading the intent closes the activity before any view exists;
        // deallocateBrowser then only calls finish.
        try {
            Intent intent = getIntent();
            mHomeURL = intent.getStringExtra(FIELD_NAME_URL);
            int currentOrientation = this.getResources().getConfiguration().orientation;
        }
        catch (Exception ex) {
            deallocateBrowser();
            return ;
        }

        SetupViews();

        if (mWebView != null) {

            // Remote debugging of the WebView is turned on only for debuggable builds on KitKat or
            // later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                mWebView.setWebContentsDebuggingEnabled(true);
            }

            // JavaScript and DOM storage let pages script themselves and keep storage; on Lollipop
            // and later, compatibility mode lets https pages load some http content.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setAppCacheEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Pages may start media playback without a tap on KitKat and later.
                mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }

            // Page scripts see this object under the global name localStorage.
            LocalStorageAPI localStorageAPI = new LocalStorageAPI();
            mWebView.addJavascriptInterface(localStorageAPI, "localStorage");

            // The client must be installed before the first load, which only happens later from
            // the delayed task.
            mWebView.setWebViewClient(new HellomWebViewClient());
            // Initial scale is 100 percent; onResume applies it again.
            mWebView.setInitialScale(100);

            mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            mWebView.setVerticalScrollBarEnabled(false);
            mScrollView.setVerticalScrollBarEnabled(false);

            //Activates HTML5
            mWebView.requestFocus(View.FOCUS_DOWN);

            // Overview mode with a wide viewport fits the page's declared width to the screen.
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setUseWideViewPort(true);

            // Taking focus on press and release lets fields in the page receive keyboard input;
            // returning false leaves the touch for the WebView's own handling.
            mWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                            if (!v.hasFocus()) {
                                v.requestFocus();
                            }
                            break;
                    }
                    return false;
                }
            });

            // JavaScript alert() becomes a non-cancelable dialog; result.confirm() is called only
            // from its OK button, so the page script waits until the user taps OK.
            mWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    new AlertDialog.Builder(InAppBrowser.this)
                            .setTitle("javaScript dialog")
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            result.confirm();
                                        }
                                    })
                            .setCancelable(false)
                            .create()
                            .show();
                    return true;
                };
            });
        }

        // The first load goes through the 200 ms timer rather than loading directly, and the
        // spinner shows until the page finishes.
        mCurrURL = mHomeURL;
        StartOpenWebTimer();
        UpdateButtons();
    }

    public void onResume()
    {
        super.onResume();
        if (mWebView != null)
            mWebView.setInitialScale(100);
    }

    public void onPause()
    {
        super.onPause();
    }

    /**
     * Only visibility changes, so the spinner keeps its place in the bottom bar.
     */
    private void TurnRotatingIndicatorOnOff (boolean bTurnOn)
    {
        actInd.setVisibility(bTurnOn ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Does nothing while a load is pending, so repeated reload taps within 200 ms load only once;
     * removing callbacks first keeps at most one task queued.
     */
    private void StartOpenWebTimer ()
    {
        if (mOpenWebTimerStartTime == 0)
        {
            mOpenWebTimerStartTime = System.currentTimeMillis();
            mOpenWebTimerHandler.removeCallbacks(mOpenWebTimerTask);
            mOpenWebTimerHandler.postDelayed(mOpenWebTimerTask, 200);
            TurnRotatingIndicatorOnOff(true);
        }
    }

    /**
     * Back walks the WebView history and closes the browser once there is nothing to go back to;
     * the menu key is consumed and does nothing.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            if ((mWebView != null) && (mWebView.canGoBack()))
                mWebView.goBack();
            else
                deallocateBrowser();
            return true;
        }
        else if (keyCode==KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * The arrow buttons pick their colour from isEnabled in onDraw, so this is what greys them
     * out; it is called after navigation events because history changes then.
     */
    private void UpdateButtons ()
    {
        if (mWebView != null)
        {
            mBtnPrev.setEnabled(mWebView.canGoBack());
            mBtnNext.setEnabled(mWebView.canGoForward());
        }
    }

    private void btnClosePressed ()
    {
        deallocateBrowser();
    }
    /**
     * destroy releases the WebView; nulling the field makes the delayed task and button handlers
     * skip it afterwards.
     */
    private void deallocateBrowser() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }

        finish();
    }
    /**
     * Reload opens mCurrURL again through the same delayed task.
     */
    private void btnRefreshPressed ()
    {
        StartOpenWebTimer();
    }

    /**
     * Resets the current URL to the launch URL and loads it through the delayed task.
     */
    private void btnHomePressed ()
    {
        mCurrURL = mHomeURL;
        StartOpenWebTimer();
    }

    private void btnPrevPressed ()
    {
        if (mWebView == null)
            return;

        if (mWebView.canGoBack())
            mWebView.goBack();
    }

    private void btnNextPressed ()
    {
        if (mWebView == null)
            return;

        if (mWebView.canGoForward())
            mWebView.goForward();
    }

    /**
     * Hands the launch URL, not the page now shown, to an outside app.
     */
    private void btnOpenExternalPressed ()
    {
        OpenURL(this, mHomeURL);
    }

    /**
     * Tries the chrome package, then the browser package, then any app that handles the URL,
     * stopping at the first that starts.
     */
    private static void OpenURL (Context ctx, String url)
    {
        // If the url is for a market link, turn it to
        // a proper app url so it will open Google Play
        if(url.startsWith("https://play.google.com/store/apps/details?id")){
            String[] temp = url.split("=");
            if(temp.length > 1){
                url = "market://details?id=" + temp[1];
                InAppBrowser.OpenURL(ctx, url);
                return;
            }
        }
        if (OpenURLWithBrowser(ctx, url, "com.android.chrome"))
            return ;
        if (OpenURLWithBrowser(ctx, url, "com.android.browser"))
            return ;

        OpenURLWithBrowser(ctx, url, null);
    }

    /**
     * Builds a VIEW intent in the BROWSABLE category, limited to sPackage when given; returns
     * false when startActivity throws, such as when that package is not installed, so the caller
     * can try the next choice.
     */
    private static boolean OpenURLWithBrowser (Context ctx, String url, String sPackage)
    {
        Intent browserIntent = new Intent();
        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (sPackage != null)
            browserIntent.setPackage(sPackage);
        browserIntent.setData(Uri.parse(url));

        try {
            ctx.startActivity(browserIntent);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * A result code of 1 from an activity started for a result closes this browser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == 1)
            deallocateBrowser();
    }

    /**
     * Builds the view tree in code: a black vertical root holding the title bar, a scroll view
     * wrapping the WebView, and the bottom bar.
     */
    @SuppressLint("ResourceType")
    private void SetupViews() {

        int widthScreen = this.getResources().getDisplayMetrics().widthPixels;
        int heightScreen = this.getResources().getDisplayMetrics().heightPixels;

        int heightTitle = mButtonHeight;
        int heightPrev = mButtonHeight;
        int heightStatus = 0;
        // The status bar height is read from the system dimen resource, and stays 0 if that
        // resource does not exist.
        int id = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0)
            heightStatus = this.getResources().getDimensionPixelSize(id);

        // Example: a 2000 px tall screen with 100 px bars and a 50 px status bar leaves 2000 - 100
        // - 100 - 50 = 1750 px for the WebView.
        int heightWebView = heightScreen - heightTitle - heightPrev - heightStatus;

        // Black status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // for Android version >= 5.0
            getWindow().setStatusBarColor(Color.BLACK);  // make statusBar same color of parent

        }

        LinearLayout llTotal = new LinearLayout(this);
        LinearLayout.LayoutParams paramsTotal = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightWebView);
        llTotal.setOrientation(LinearLayout.VERTICAL);
        llTotal.setLayoutParams(paramsTotal);
        llTotal.setBackgroundColor(Color.BLACK);
        setContentView(llTotal);

        LinearLayout llTitle = new LinearLayout(this);
        LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightTitle);
        llTitle.setOrientation(LinearLayout.HORIZONTAL);
        llTitle.setLayoutParams(paramsTitle);
        llTitle.setBackgroundColor(BAR_COLOR);
        llTotal.addView(llTitle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            llTitle.setElevation(2);

        // Each button is a square mButtonHeight on a side, which matches the square its onDraw
        // method draws into.
        mBtnClose = new XButton(this);
        LinearLayout.LayoutParams btnZoomParams = new LinearLayout.LayoutParams(heightTitle, heightTitle);
        mBtnClose.setLayoutParams(btnZoomParams);
        mBtnClose.setBackgroundColor(0x00000000);
        llTitle.addView(mBtnClose);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClosePressed();
            }
        });

        mTitle = new TextView(this);
        // Width 0 with weight 1 gives the title all the space left between close and refresh.
        LinearLayout.LayoutParams paramsTitleText = new LinearLayout.LayoutParams(0, heightTitle);
        paramsTitleText.weight = 1.0f;
        mTitle.setLayoutParams(paramsTitleText);
        mTitle.setBackgroundColor(0x00000000);
        mTitle.setTextColor(DARK_COLOR);
        mTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mTitle.setTextSize(18);
        mTitle.setText("");
        llTitle.addView(mTitle);

        mBtnRefresh = new RefreshButton(this);
        LinearLayout.LayoutParams paramsBtnRefresh = new LinearLayout.LayoutParams(heightTitle, heightTitle);
        mBtnRefresh.setLayoutParams(paramsBtnRefresh);
        mBtnRefresh.setBackgroundColor(0x00000000);
        llTitle.addView(mBtnRefresh);
        mBtnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnRefreshPressed();
            }
        });


        mScrollView = new ScrollView(this);
        // Height 0 with weight 1 lets the scroll view take the space the root has left after the
        // two fixed-height bars.
        LinearLayout.LayoutParams paramsScroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        paramsScroll.weight = 1.0f;
        mScrollView.setLayoutParams(paramsScroll);
        mScrollView.setBackgroundColor(0xFFFFFFFF);
        llTotal.addView(mScrollView);

        mLinearLayout = new LinearLayout(this);
        // The inner layout and the WebView get a fixed size of the screen width by heightWebView.
        LinearLayout.LayoutParams paramsLL = new LinearLayout.LayoutParams(widthScreen, heightWebView);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(paramsLL);
        mLinearLayout.setBackgroundColor(0xFFFFFFFF);
        mScrollView.addView(mLinearLayout);

        mWebView = new WebView(this);
        if (mWebView != null) {
            LinearLayout.LayoutParams paramsWeb = new LinearLayout.LayoutParams(widthScreen, heightWebView);
            mWebView.setLayoutParams(paramsWeb);
            mWebView.setBackgroundColor(0xFFFFFFFF);
            mLinearLayout.addView(mWebView);
        }

        RelativeLayout llLowerBar = new RelativeLayout(this);
        RelativeLayout.LayoutParams paramsLow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPrev);
        llLowerBar.setLayoutParams(paramsLow);
        llLowerBar.setBackgroundColor(BAR_COLOR);
        llTotal.addView(llLowerBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            llLowerBar.setElevation(2);
        }
        mBtnPrev = new LeftArrowButton(this);
        // A view id is needed so the next button can be placed RIGHT_OF it inside the
        // RelativeLayout.
        mBtnPrev.setId(9898);
        RelativeLayout.LayoutParams paramsPrev = new RelativeLayout.LayoutParams(heightPrev, heightPrev);
        mBtnPrev.setLayoutParams(paramsPrev);
        mBtnPrev.setBackgroundColor(0x00000000);
        llLowerBar.addView(mBtnPrev);
        mBtnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPrevPressed();
            }
        });



        mBtnNext = new RightArrowButton(this);
        RelativeLayout.LayoutParams paramsNext = new RelativeLayout.LayoutParams(heightPrev, heightPrev);
        paramsNext.addRule(RelativeLayout.RIGHT_OF, mBtnPrev.getId());
        mBtnNext.setLayoutParams(paramsNext);
        mBtnNext.setBackgroundColor(0x00000000);
        llLowerBar.addView(mBtnNext);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnNextPressed();
            }
        });




        actInd = new ProgressBar(this);
        // The spinner is half the bar height on each side and centred in the bar.
        RelativeLayout.LayoutParams paramsAct = new RelativeLayout.LayoutParams(heightPrev / 2, heightPrev / 2);
        paramsAct.addRule(RelativeLayout.CENTER_IN_PARENT);
        actInd.setLayoutParams(paramsAct);
        // Before Lollipop the spinner drawable is tinted through DrawableCompat; later versions
        // use a SRC_IN colour filter; both paint it DARK_COLOR.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = actInd.getIndeterminateDrawable();
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, DARK_COLOR);
            actInd.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
        }
        else
            actInd.getIndeterminateDrawable().setColorFilter(DARK_COLOR, PorterDuff.Mode.SRC_IN);
        actInd.setIndeterminate(true);
        llLowerBar.addView(actInd);

        mBtnOpenExternal = new GetOutButton(this);
        RelativeLayout.LayoutParams paramsBtnOpenExternal = new RelativeLayout.LayoutParams(heightPrev, heightPrev);
        // Pinned to the right edge of the bar, while back and forward sit on the left.
        paramsBtnOpenExternal.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mBtnOpenExternal.setLayoutParams(paramsBtnOpenExternal);
        mBtnOpenExternal.setBackgroundColor(0x00000000);
        llLowerBar.addView(mBtnOpenExternal);
        mBtnOpenExternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnOpenExternalPressed();
            }
        });
    }

    /**
     * Uses the shorter screen side, so the result does not depend on orientation. Example: 1080 x
     * 1920 gives width 1080 and ratio 1080 / 320 = 3.375.
     */
    protected static void CalcScreenRatio (Context ctx)
    {
        int nWidth = ctx.getResources().getDisplayMetrics().widthPixels;
        int nHeight = ctx.getResources().getDisplayMetrics().heightPixels;
        if (nHeight>nWidth) {
            g_nScreenWidth = nWidth;
            g_fScreenRatio = ((double)nWidth)/320.0;
        } else {
            g_nScreenWidth = nHeight;
            g_fScreenRatio = ((double)nHeight)/320.0;
        }
    }
    protected static int CalcDPIToReal (Context ctx, int nSize)
    {                   // NOT g_fScreenRatio
        // Converts dp to pixels with the display density, rounding to the nearest integer by
        // adding 0.5 before the cast.
        return  (int)(nSize * ctx.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * Draws a '>' chevron inside the mButtonHeight square: from 40% across and 20% down to 60%
     * across at mid-height, then back to 40% across at 80% down, grey or dark according to
     * isEnabled.
     */
    @SuppressLint("AppCompatCustomView")
    private static class RightArrowButton extends Button {
        public RightArrowButton(Context context) {
            super(context);
            setFocusable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            float fLeft = mButtonHeight * 0.4f;
            float fMiddle = mButtonHeight * 0.5f;
            float fRight = mButtonHeight * 0.6f;
            float fTop = mButtonHeight * 0.2f;
            float fBottom = mButtonHeight * 0.8f;



            canvas.drawColor(Color.TRANSPARENT);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(isEnabled() ? DARK_COLOR : LITE_COLOR);
            paint.setStrokeWidth(mButtonStroke);
            paint.setAlpha((int)255);

            canvas.drawLine(fLeft, fTop, fRight, fMiddle, paint);
            canvas.drawLine(fRight, fMiddle, fLeft, fBottom, paint);


        }
    }

    /**
     * Mirror of RightArrowButton: the point sits at 40% across, so the lines form '<'.
     */
    @SuppressLint("AppCompatCustomView")
    private static class LeftArrowButton extends Button {
        public LeftArrowButton(Context context) {
            super(context);
            setFocusable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            float fLeft = mButtonHeight * 0.4f;
            float fMiddle = mButtonHeight * 0.5f;
            float fRight = mButtonHeight * 0.6f;
            float fTop = mButtonHeight * 0.2f;
            float fBottom = mButtonHeight * 0.8f;

            canvas.drawColor(Color.TRANSPARENT);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(isEnabled() ? DARK_COLOR : LITE_COLOR);
            paint.setStrokeWidth(mButtonStroke);
            paint.setAlpha((int)255);

            canvas.drawLine(fRight, fTop, fLeft, fMiddle, paint);
            canvas.drawLine(fLeft, fMiddle, fRight, fBottom, paint);


        }
    }

    /**
     * Draws a reload icon: a filled 315-degree wedge starting at -100 degrees, then a BAR_COLOR
     * disc inset by one stroke that covers its centre so only a ring with a gap remains, then a
     * small filled triangle near the top as the arrow head.
     */
    @SuppressLint("AppCompatCustomView")
    private static class RefreshButton extends Button {
        public RefreshButton(Context context) {
            super(context);
            setFocusable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            float fLeft = mButtonHeight * 0.25f;
            float fMiddle = mButtonHeight * 0.5f;
            float fRight = mButtonHeight * 0.75f;
            float fTop = mButtonHeight * 0.25f;
            float fBottom = mButtonHeight * 0.75f;



            canvas.drawColor(Color.TRANSPARENT);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(isEnabled() ? DARK_COLOR : LITE_COLOR);
            paint.setStrokeWidth(mButtonStroke);
            paint.setAlpha(255);

            Paint paintIn = new Paint();
            paintIn.setAntiAlias(true);
            paintIn.setColor(BAR_COLOR);
            paintIn.setStrokeWidth(mButtonStroke);
            paintIn.setAlpha(255);

            Paint paintArrow = new Paint();
            paintArrow.setAntiAlias(true);
            paintArrow.setStyle(Paint.Style.FILL_AND_STROKE);
            paintArrow.setColor(isEnabled() ? DARK_COLOR : LITE_COLOR);
            paintArrow.setStrokeWidth(2);
            paintArrow.setAlpha(255);

            canvas.drawArc(new RectF(fLeft, fTop, fRight, fBottom), -100, 315, true, paint);
            // The paints use the default fill style, so stroke width has no effect on these arcs;
            // the inset of mButtonStroke alone sets the ring thickness.
            canvas.drawArc(new RectF(fLeft + mButtonStroke, fTop + mButtonStroke, fRight - mButtonStroke, fBottom - mButtonStroke), 0, 360, true, paintIn);

            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            // mButtonStroke / 2 is integer division, so a 7 px stroke gives offsets of 3.
            path.moveTo(fMiddle - mButtonStroke * 2, fTop + mButtonStroke / 2);
            path.lineTo(fMiddle + mButtonStroke / 2, fTop - mButtonStroke);
            path.lineTo(fMiddle + mButtonStroke / 2, fTop + mButtonStroke * 2);
            path.lineTo(fMiddle - mButtonStroke * 2, fTop + mButtonStroke / 2);
            path.close();
            canvas.drawPath(path, paintArrow);
        }
    }

    /**
     * Draws an X from corner to corner of the square spanning 30% to 70% on each axis.
     */
    @SuppressLint("AppCompatCustomView")
    private static class XButton extends Button {
        public XButton(Context context) {
            super(context);
            setFocusable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            float fLeft = mButtonHeight * 0.3f;
            float fRight = mButtonHeight * 0.7f;
            float fTop = mButtonHeight * 0.3f;
            float fBottom = mButtonHeight * 0.7f;



            canvas.drawColor(Color.TRANSPARENT);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(isEnabled() ? DARK_COLOR : LITE_COLOR);
            paint.setStrokeWidth(mButtonStroke);
            paint.setAlpha((int)255);

            canvas.drawLine(fLeft, fTop, fRight, fBottom, paint);
            canvas.drawLine(fLeft, fBottom, fRight, fTop, paint);


        }
    }

    /**
     * Draws an arrow leaving a box: the shaft runs from 60% down up to the tip at 10%, the head
     * lines end 35% and 65% across at 25% down, and the box spans 30% to 70% across and 40% to 80%
     * down, with its top edge open between 40% and 60% across where the shaft passes.
     */
    @SuppressLint("AppCompatCustomView")
    private static class GetOutButton extends Button {
        public GetOutButton(Context context) {
            super(context);
            setFocusable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            float fLeft = mButtonHeight * 0.3f;
            float fMiddle = mButtonHeight * 0.5f;
            float fRight = mButtonHeight * 0.7f;
            float fTop = mButtonHeight * 0.4f;
            float fBottom = mButtonHeight * 0.8f;


            float fLeftArrow = mButtonHeight * 0.35f;
            float fRightArrow = mButtonHeight * 0.65f;
            float fMiddleArrow = mButtonHeight * 0.1f;
            float fTopArrow = fLeftArrow - fMiddleArrow;

            float fMdArrowLow = mButtonHeight * 0.6f;


            canvas.drawColor(Color.TRANSPARENT);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(isEnabled() ? DARK_COLOR : LITE_COLOR);
            paint.setStrokeWidth(mButtonStroke);
            paint.setAlpha((int)255);


            canvas.drawLine(fLeftArrow, fTopArrow, fMiddle, fMiddleArrow, paint);
            canvas.drawLine(fMiddle, fMiddleArrow, fRightArrow, fTopArrow, paint);
            canvas.drawLine(fMiddle, fMiddleArrow, fMiddle, fMdArrowLow, paint);
            canvas.drawLine(fLeft, fTop, fTop, fTop, paint);
            canvas.drawLine(fMdArrowLow, fTop, fRight, fTop, paint);
            canvas.drawLine(fRight, fTop, fRight, fBottom, paint);
            canvas.drawLine(fRight, fBottom, fLeft, fBottom, paint);
            canvas.drawLine(fLeft, fBottom, fLeft, fTop, paint);


        }
    }


}
