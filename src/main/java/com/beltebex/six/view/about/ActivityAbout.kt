/*
 * Shows the about screen with a toolbar, a version label and two clickable entries. The rate row
 * tries to open the URL stored under "android_version_apk" in the com.android.vending app and
 * falls back to openBrowser. The website entry opens that same URL with a plain view intent. The
 * presenter, incoming-data and server-request hooks of BaseActivity are left empty because this
 * screen loads nothing.
 */
package com.beltebex.six.view.about

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.beltebex.six.R
import com.beltebex.six.base.kotlin.BaseActivity
import com.beltebex.six.base.kotlin.initToolbar
import com.beltebex.six.base.kotlin.setClicker
import com.beltebex.six.utils.CustomSharedPreferences

class ActivityAbout : BaseActivity(), View.OnClickListener {
    override fun getLayout(): Int {
        return R.layout.activity_about
    }

    override fun initView(savedInstanceState: Bundle?) {
        val mToolbar = findViewById<Toolbar>(R.id.custom_toolbar)
        initToolbar(this, mToolbar, getString(R.string.about_title), true)

        val mVersion = findViewById<TextView>(R.id.version)
        // The version text comes from a format string filled with a fixed value, not read from the
        // package at runtime.
        mVersion.text = getString(R.string.about_version, "7.2.9")

        // Both views get this activity as their click handler, so onClick must tell them apart by
        // id.
        setClicker(this,
            findViewById<RelativeLayout>(R.id.root_rate),
            findViewById<TextView>(R.id.website)
        )
    }

    override fun initP() {

    }

    override fun getDataFromLastView(bundle: Bundle?) {

    }

    override fun requestServerData() {

    }

    override fun onClick(v: View?) {
        // Ids other than the two registered views are ignored.
        when (v?.id) {
            R.id.root_rate -> { showMarket() }
            R.id.website -> { openBrowser() }
            else -> {}
        }
    }

    private fun showMarket() {
        try {
            // Starts from the launch intent of the com.android.vending package, then points it at
            // that package's URL handler activity so the data URI below opens inside that app.
            val intent: Intent = packageManager.getLaunchIntentForPackage("com.android.vending")

            intent.component = ComponentName(
                "com.android.vending","com.google.android.finsky.activities.LaunchUrlHandlerActivity"
            )

            intent.data = Uri.parse(CustomSharedPreferences.getInstance().getStringValue("android_version_apk"))
            startActivity(intent)
        } catch (e: Exception) {
            openBrowser()
        }
    }

    private fun openBrowser() {
        val intent = Intent()
        // This is the ACTION_VIEW string, so any app that handles the stored URI, usually a
        // browser, may open it.
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(CustomSharedPreferences.getInstance()
            .getStringValue("android_version_apk"))
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's home button closes the screen; the item is still passed to super
        // afterwards.
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
