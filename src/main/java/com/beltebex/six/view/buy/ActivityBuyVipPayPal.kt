/*
 * Shows the VIP purchase page inside a WebView, signing the user in with stored credentials.
 * onCreate inflates the layout and calls initView, which sets up the toolbar, installs
 * WebViewController and enables JavaScript. Only then does initWebView build and load the address,
 * so the client is in place before the first load. The token and user id come from
 * CustomSharedPreferences; without a token the login screen is opened instead. Back presses step
 * through the WebView history before leaving the screen.
 */
package com.beltebex.six.view.buy

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.beltebex.six.R
import com.beltebex.six.base.BaseActivity
import com.beltebex.six.base.kotlin.initToolbar
import com.beltebex.six.utils.CustomSharedPreferences
import com.beltebex.six.utils.SystemInfoUtils
import com.beltebex.six.view.login.ActivityLogin

class ActivityBuyVipPayPal : BaseActivity() {
    /** Activity Life Cycle  */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_vip_pay_pal)
        initView()
    }

    /** Init */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        initToolbar(
            this,
            findViewById<Toolbar>(R.id.custom_toolbar),
            "VIP",
            true
        )
        // Links followed inside the page stay in this WebView; see WebViewController.
        findViewById<WebView>(R.id.payPalView).webViewClient = WebViewController()
        findViewById<WebView>(R.id.payPalView).settings.javaScriptEnabled = true
        initWebView()
    }

    /** Button Listener */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the toolbar home arrow is handled here; it finishes the activity, and the item is
        // still passed on to the superclass.
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /** WebView load request url */
    private fun initWebView() {
        // A null or empty token means the user is not signed in, so nothing is loaded and the
        // WebView stays blank behind the login screen.
        if (TextUtils.isEmpty(
                CustomSharedPreferences.getInstance().getStringValue(
                    "key_token"
                )
            )
        ) {
            val intentLogin = Intent(
                this,
                ActivityLogin::class.java
            )
            startActivity(intentLogin)
        } else {
            val url =
                StringBuilder("https://www.comicsite.example/login/auto.html?uid=")
            url.append(
                CustomSharedPreferences.getInstance().getStringValue(
                    "key_user_id"
                )
            )
            url.append("&code=")
            url.append(
                CustomSharedPreferences.getInstance().getStringValue(
                    "key_token"
                )
            )
            url.append("&redirect=https://")
            // The system language picks the site prefix of the redirect address: "pt" gives "br",
            // "de" gives "de", and any other language, such as "fr", gives "www".
            when (SystemInfoUtils.getSystemLanguage()) {
                "de" -> {
                    url.append("de")
                }
                "es" -> {
                    url.append("es")
                }
                "it" -> {
                    url.append("it")
                }
                "pt" -> {
                    url.append("br")
                }
                "ru" -> {
                    url.append("ru")
                }
                else -> {
                    url.append("www")
                }
            }
            url.append(".comicsite.example/vip/")
            findViewById<WebView>(R.id.payPalView).loadUrl(url.toString())
        }
    }

    /** go back in the web view, else close */
    override fun onBackPressed() {
        // The WebView keeps its own history, so back first walks that history and only closes the
        // activity once there is no page left to go back to.
        if (findViewById<WebView>(R.id.payPalView).canGoBack()) {
            findViewById<WebView>(R.id.payPalView).goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Returning true after loading the URL into the same view means the WebView itself, not the
     * system, opens every link clicked inside the page.
     */
    private class WebViewController : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            view?.loadUrl(url)
            return true
        }
    }
}
