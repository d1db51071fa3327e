/*
 * Shows the app's help pages in a WebView, choosing the start address from the stored token and
 * the system language. onCreate inflates the layout and calls init, which configures the WebView,
 * installs a client that records each finished page's address in currentWebsite, and loads the
 * address built by getWebsite. The share menu action reads currentWebsite through getShareWebsite,
 * which drops the uid and code values from an auto-login address before sharing. The back key
 * walks the WebView history before it leaves the activity.
 */
package com.beltebex.six.view.help;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.ShareUtils;
import com.beltebex.six.utils.SystemInfoUtils;

public class HelpActivity extends BaseActivity {
    private WebView web_view;
    /**
     * Address of the last page that finished loading. It stays empty until the first page
     * finishes, so sharing before then sends an empty string.
     */
    private String currentWebsite = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        init();
    }

    private void init() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_help);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        web_view = findViewById(R.id.web_view);
        WebSettings webSettings = web_view.getSettings();
        //设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        //设置可以被显示的屏幕控制
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //启用JS
        webSettings.setJavaScriptEnabled(true);
        // Pinch zoom works through the built-in controls, while the on-screen zoom buttons stay
        // hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        //设置WebView访问contentProvider
        webSettings.setAllowContentAccess(true);
        //设置WebView访问File
        webSettings.setAllowFileAccess(true);
        //禁止WebView file scheme访问其他url的内容
        webSettings.setAllowFileAccessFromFileURLs(false);
        //启用localStorage and sessionStorage
        webSettings.setDomStorageEnabled(true);
        //不阻塞图片下载
        webSettings.setBlockNetworkImage(false);
        //设置缓存模式：有缓存时优先使用缓存，否则联网加载
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Because shouldOverrideUrlLoading returns false, every link opens inside this WebView.
        // onPageFinished stores the view's current URL, so sharing uses the page actually shown.
        web_view.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                currentWebsite = view.getUrl();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        web_view.loadUrl(getWebsite());
    }

    private String getWebsite() {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            builder.append("https://");
            switch (SystemInfoUtils.getSystemLanguage()) {
                case "ru":
                    builder.append("ru");
                    break;
                case "de":
                    builder.append("de");
                    break;
                case "it":
                    builder.append("it");
                    break;
                case "es":
                    builder.append("es");
                    break;
                case "pt":
                    builder.append("br");
                    break;
                default:
                    builder.append("www");
                    break;
            }
            builder.append(".helpsite.example/for_app/help_list/");
        } else {
            builder.append("https://www.helpsite.example/login/auto.html?uid=");
            builder.append(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
            builder.append("&code=");
            builder.append(CustomSharedPreferences.getInstance().getStringValue("key_token"));
            // The redirect address is appended as is, without URL encoding, and it is the last
            // parameter of the query.
            builder.append("&redirect=https://");
            switch (SystemInfoUtils.getSystemLanguage()) {
                case "ru":
                    builder.append("ru");
                    break;
                case "de":
                    builder.append("de");
                    break;
                case "it":
                    builder.append("it");
                    break;
                case "es":
                    builder.append("es");
                    break;
                case "pt":
                    builder.append("br");
                    break;
                default:
                    builder.append("www");
                    break;
            }
            builder.append(".helpsite.example/for_app/help_list/");
        }
        return builder.toString();
    }

    /**
     * An empty currentWebsite is returned as is. An address with a code parameter yields its
     * redirect value, or the same address with the whole query removed if there is no redirect.
     * Any other address is returned unchanged. For example, an address ending in
     * ?uid=7&code=abc&redirect=R shares R.
     */
    private String getShareWebsite() {
        if (TextUtils.isEmpty(currentWebsite)) {
            return currentWebsite;
        }
        Uri uri = Uri.parse(currentWebsite);
        // isHierarchical is checked first because getQueryParameter throws on opaque URIs such as
        // mailto ones.
        if (uri.isHierarchical() && uri.getQueryParameter("code") != null) {
            String redirect = uri.getQueryParameter("redirect");
            return redirect != null ? redirect : uri.buildUpon().clearQuery().build().toString();
        }
        return currentWebsite;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // add share
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the activity. Share passes the app name, the help title and the address from
        // getShareWebsite to ShareUtils.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.share:
                ShareUtils.getInstance().shareMsg(HelpActivity.this,
                        getString(R.string.app_name),
                        getString(R.string.me_help), getShareWebsite());
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCode, KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's page history, and leaves the activity only when
        // there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) {
            web_view.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
