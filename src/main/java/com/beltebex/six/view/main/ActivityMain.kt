/*
 * Hosts the app's four bottom-navigation tabs and runs startup work. The starting tab comes from
 * the launching intent or from saved state. initView clicks that tab's view, which reaches
 * onNavigationItemSelected; that logs an analytics event and lets changeFragment show or create
 * the tab's fragment by tag. A "data" bundle in the intent routes to a message, book or web page.
 * Without it, the activity checks for an app update, may prompt to bind an email and may show an
 * expired local VIP notice. requestServerData fetches location when permitted, sends the FCM token
 * through mIp and initialises ads, and EventBus events arrive only between onStart and onStop.
 */
package com.beltebex.six.view.main

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.beltebex.six.R
import com.beltebex.six.ad.AdUtil
import com.beltebex.six.base.kotlin.BaseActivity
import com.beltebex.six.base.kotlin.addFragment
import com.beltebex.six.base.kotlin.hideFragment
import com.beltebex.six.base.kotlin.showFragment
import com.beltebex.six.constants.Constants
import com.beltebex.six.entity.bookshelf.EventBusAddBook
import com.beltebex.six.utils.CustomSharedPreferences
import com.beltebex.six.utils.kotlin.CaiDaoPermission
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences
import com.beltebex.six.utils.kotlin.LocationUtils
import com.beltebex.six.view.bind.email.ActivityBindEmail
import com.beltebex.six.view.book.BookInfoActivity
import com.beltebex.six.view.gold_vip.ActivityGoldVip
import com.beltebex.six.view.message.MessageActivity
import com.beltebex.six.view.tab0.Tab0Fragment
import com.beltebex.six.view.tab1.Tab1Fragment
import com.beltebex.six.view.tab2.FragmentTab2
import com.beltebex.six.view.tab3.FragmentTab3
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

private const val EVENT_KEY = "main_tab"
private const val EVENT_VALUE_KEY = "tab_name"
private const val EVENT_VALUE_HOME = "首页"
private const val EVENT_VALUE_BOOK = "书架"
private const val EVENT_VALUE_DISCOVERY = "发现"
private const val EVENT_VALUE_ME = "我"
/**
 * Request code passed to the location permission check; onRequestPermissionsResult does not filter
 * on it.
 */
const val REQUEST_CODE_PERMISSION = 900

/**
 * MainActivity
 */
class ActivityMain : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener,
    View.OnClickListener, IC.IV {
    /**
     * Set only through setPresenter; because it is lateinit, requestServerData and onDestroy fail
     * if it was never assigned.
     */
    private lateinit var mIp: IC.IP

    /**
     * Tab index 0 to 3, matching the order of names and of the tab0..tab3 menu ids.
     */
    private var currentTab = 0

    /**
     * Fragment tags indexed by tab position, used both to add each tab's fragment and to look it
     * up again.
     */
    private val names = arrayOf(
        "Tab0Fragment",
        "Tab1Fragment",
        "Tab2Fragment",
        "Tab3Fragment"
    )

    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    override fun getDataFromLastView(bundle: Bundle?) {
        // The intent extra picks the start tab; values outside 0..3 match no branch in
        // bottomNavigationItemChecked, so no tab gets selected.
        currentTab = intent.getIntExtra("fromWidgetToTab", 0)
    }

    override fun initP() {
        IP(this, this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Saved state overrides the intent extra, so a recreated activity returns to the tab
            // stored in onSaveInstanceState.
            currentTab = savedInstanceState.getInt("current_tab", 0)
        }

        // The listener must be set before the programmatic click below, or that selection would
        // not reach changeFragment and no fragment would appear.
        bottom_bar.setOnNavigationItemSelectedListener(this)
        bottomNavigationItemChecked(currentTab)

        // A "data" bundle carries a "type" of msg, book or website, and any other type does
        // nothing; when the bundle is present, the update, email and VIP prompts are skipped.
        val bundleExtra = intent.getBundleExtra("data")
        if (bundleExtra != null) {
            when (bundleExtra.getString("type")) {
                "msg" -> startActivity(Intent(this, MessageActivity::class.java))
                "book" -> {
                    val intent = Intent(this, BookInfoActivity::class.java)
                    intent.putExtra("book_id", bundleExtra.getString("book_id"))
                    startActivity(intent)
                }

                "website" -> {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(bundleExtra.getString("url"))
                    startActivity(intent)
                }
            }
        } else {
            checkUpdate()
            bindEmail()
            showRedeemLocalVip()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so an EventBusAddBook posted while the activity is
        // stopped is not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun requestServerData() {
        //请求GPS授权
        val permissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        // When the check reports the permissions are held, location is fetched now; otherwise the
        // outcome arrives in onRequestPermissionsResult, whose success branch does the same fetch.
        if (CaiDaoPermission.checkPermissionsInActivity(
                this@ActivityMain,
                REQUEST_CODE_PERMISSION, permissions
            )
        ) {
            //获取当前位置
            LocationUtils.Builder()
                .build()
                .getCurrentLocation(applicationContext)
        }

        //上传google推送token
        mIp.sendFCMToken()

        // Paired with AdUtil.destroyAdUtil in onDestroy.
        AdUtil.initAdPlatform(this)
    }

    /**
     * Selects a tab by clicking its menu item view, so the same analytics and fragment switch run
     * as for a user tap; positions outside 0..3 are ignored.
     */
    private fun bottomNavigationItemChecked(position: Int) {
        when (position) {
            0 -> bottom_bar.findViewById<View>(R.id.tab0).performClick()
            1 -> bottom_bar.findViewById<View>(R.id.tab1).performClick()
            2 -> bottom_bar.findViewById<View>(R.id.tab2).performClick()
            3 -> bottom_bar.findViewById<View>(R.id.tab3).performClick()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.tab0 -> {
                logEvent(EVENT_KEY, EVENT_VALUE_KEY, EVENT_VALUE_HOME)
                currentTab = 0
            }

            R.id.tab1 -> {
                logEvent(EVENT_KEY, EVENT_VALUE_KEY, EVENT_VALUE_BOOK)
                currentTab = 1
            }

            R.id.tab2 -> {
                logEvent(EVENT_KEY, EVENT_VALUE_KEY, EVENT_VALUE_DISCOVERY)
                currentTab = 2
            }

            R.id.tab3 -> {
                logEvent(EVENT_KEY, EVENT_VALUE_KEY, EVENT_VALUE_ME)
                currentTab = 3
            }
        }

        // Also runs when the id matched no tab; currentTab then keeps its previous value, and
        // changeFragment returns early once a tab has been shown.
        changeFragment()

        // Returning true lets the bottom bar mark the item as selected.
        return true
    }

    /**
     * -1 means no tab has been shown yet, so there is nothing to hide.
     */
    private var lastShowFragment = -1
    /**
     * Hides the previously shown tab and then shows the current one, creating a fragment only when
     * the fragment manager has none under that tag, so each tab's fragment and its state are
     * reused. For example, going from tab 1 to tab 3 the first time hides Tab1Fragment and adds
     * FragmentTab3; switching back hides tab 3 and shows the existing Tab1Fragment.
     */
    private fun changeFragment() {
        if (currentTab == lastShowFragment) return

        if (-1 != lastShowFragment) {
            hideFragment(this, supportFragmentManager.findFragmentByTag(names[lastShowFragment]))
        }

        val fragment = (supportFragmentManager.findFragmentByTag(names[currentTab]))

        if (fragment == null) {
            when (currentTab) {
                0 -> addFragment(this@ActivityMain, Tab0Fragment(), R.id.content_layout, names[currentTab])

                1 -> addFragment(this@ActivityMain, Tab1Fragment(), R.id.content_layout, names[currentTab])

                2 -> addFragment(this@ActivityMain, FragmentTab2.newInstance(), R.id.content_layout, names[currentTab])

                3 -> addFragment(this@ActivityMain, FragmentTab3.newInstance(), R.id.content_layout, names[currentTab])
            }
        } else {
            showFragment(this, fragment)
        }
        lastShowFragment = currentTab
    }

    /**
     * check apk update
     */
    private fun checkUpdate() {
        // Versions are compared as integers with the dots removed: "7.2.9" becomes 729, and a
        // stored "7.3.0" becomes 730, which is larger and triggers the dialog.
        val localVersion = "7.2.9".replace(".", "").toInt()

        var remoteVersion: Int
        val androidVersion = CaiDaoSharedPreferences.get(this@ActivityMain)
            .getString("android_version")
        try {
            remoteVersion = androidVersion.replace(".", "").toInt()
        } catch (e: Exception) {
            // A missing or non-numeric stored version becomes 0, which never exceeds the local
            // value, so no dialog appears.
            remoteVersion = 0
        }

        if (localVersion < remoteVersion) {
            AlertDialog.Builder(this@ActivityMain)
                .setMessage(
                    getString(
                        R.string.new_version_download_alert_message,
                        getString(R.string.app_name),
                        androidVersion
                    )
                )
                .setPositiveButton(R.string.download) { _, _ ->
                    if (CustomSharedPreferences.getInstance().getStringValue("android_version_apk").length > 0) {
                        // The download button does nothing while no apk URL is stored; this URL is
                        // read from a different preference store than the version.
                        val url = CustomSharedPreferences.getInstance().getStringValue("android_version_apk")
                        // Play Store links try the store app first; any other URL opens in a
                        // browser.
                        if (url.contains("play.google.com")) {
                            showMarket()
                        } else {
                            openBrowse()
                        }
                    }
                }
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                }
                .create().show()
        }
    }

    private fun showMarket() {
        try {
            // Targets the Play Store package's URL handler activity directly with the stored link;
            // if starting it throws, openBrowse opens the same link instead.
            val intent2 = packageManager.getLaunchIntentForPackage("com.android.vending")
            intent2?.component = ComponentName(
                "com.android.vending",
                "com.google.android.finsky.activities.LaunchUrlHandlerActivity"
            )
            intent2?.data =
                Uri.parse(CustomSharedPreferences.getInstance().getStringValue("android_version_apk"))
            startActivity(intent2)
        } catch (e: Exception) {
            openBrowse()
        }
    }

    private fun openBrowse() {
        // Opens the stored apk URL with ACTION_VIEW and lets the system pick the handler.
        val webIntent = Intent(Intent.ACTION_VIEW)
        webIntent.data =
            Uri.parse(CustomSharedPreferences.getInstance().getStringValue("android_version_apk"))
        startActivity(webIntent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in initView, so the selected tab survives recreation.
        outState.putInt("current_tab", currentTab)
    }

    /**
     * Delivered on the main thread because it performs a view click; any EventBusAddBook switches
     * to tab 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(addBook: EventBusAddBook) {
        bottomNavigationItemChecked(2)
    }

    /**
     * Created on the first logEvent call, so analytics is only instantiated once a tab is
     * selected.
     */
    private val mFirebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(this) }

    override fun onClick(v: View?) {

        when (v?.id) {
            // The ok button of the exit overlay quits the app; cancel hides the overlay.
            R.id.ok -> exitApp()
            2131296576, R.id.cancel -> {
                val relativeLayout = findViewById<RelativeLayout>(R.id.exit_view)
                relativeLayout.visibility = View.GONE
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code is not checked, so every permission result in this activity comes here;
        // only the success case acts, by fetching the location again.
        CaiDaoPermission.onPermissionResultInActivity(
            this@ActivityMain,
            permissions,
            grantResults,
            object : CaiDaoPermission.OnPermissionResultListener {
                override fun onSuccess() {
                    //获取当前位置
                    LocationUtils.Builder()
                        .build()
                        .getCurrentLocation(applicationContext)
                }

                override fun onFailed() {}

                override fun onShouldShow(shouldShowPermission: List<String>) {}
            })
    }

    /**
     * The only place mIp is assigned.
     */
    override fun setPresenter(presenter: IC.IP) {
        mIp = presenter
    }

    override fun onBackPressed() {
        // The super call is skipped, so the default back navigation does not run; the logout
        // message goes to the inherited exitApp.
        val message = resources.getString(R.string.login_action_logout_msg)
        exitApp(message)
    }

    override fun onDestroy() {
        // The presenter and the ad platform are released before the base class tears down the
        // activity.
        mIp.destroy()
        AdUtil.destroyAdUtil()
        super.onDestroy()
    }

    /**
     * The callbacks for the FCM token result, the waiting state and errors are all empty, so
     * nothing in the UI reacts to them.
     */
    override fun resultOfSendFCMToken() {

    }

    override fun showWait(show: Boolean) {

    }

    override fun showError(errorMessage: String) {

    }

    /**
     * Logs a single-parameter event, for example main_tab with tab_name set to the selected tab's
     * label.
     */
    private fun logEvent(eventKey: String, eventValueKey: String, eventValue: String) {
        val bundle = Bundle()
        bundle.putString(eventValueKey, eventValue)
        mFirebaseAnalytics.logEvent(eventKey, bundle)
    }

    /**
     * Opens the bind-email screen at most once, and only when it has not been shown, a token
     * exists, the user type is not mangaonline and no email is stored. The flag is written before
     * the screen starts. If any condition fails, the flag stays false and the check repeats on the
     * next launch.
     */
    private fun bindEmail() {
        val hasShow = CaiDaoSharedPreferences.get(this@ActivityMain).getBoolean("key_show_bind_email", false)
        if (!hasShow) {
            val key_token = CaiDaoSharedPreferences.get(this@ActivityMain).getString("key_token", "")
            if (key_token.isNotBlank()) {
                if ("mangaonline" != CaiDaoSharedPreferences.get(this@ActivityMain).getString("key_user_type", "")) {
                    val key_email = CaiDaoSharedPreferences.get(this@ActivityMain).getString("email", "")
                    if (key_email.isBlank()) {
                        CaiDaoSharedPreferences.get(this@ActivityMain).put("key_show_bind_email", true)
                        val intent = Intent(this@ActivityMain, ActivityBindEmail::class.java)
                        startActivity(intent)
                    }
                }
            }
        }


    }

    /**
     * Shows a notice when a locally granted VIP period has ended. It needs the VIP flag to be 0,
     * the stored end time to be non-zero and earlier than now, and the notify flag to be set. Both
     * buttons clear the flag. Closing the dialog any other way leaves the flag set, so the notice
     * returns on a later launch.
     */
    private fun showRedeemLocalVip() {
        val CURRENT_IS_VIP = CaiDaoSharedPreferences.get(this).getInt(Constants.KEY_OF_IS_VIP)
        val locale_end_time = CaiDaoSharedPreferences.get(this).getLong("sp_key_locale_vip_end_time", 0)

        if (CURRENT_IS_VIP == 0) {
            if (locale_end_time != 0L) {
                val currentTimeInMillis = java.util.Calendar.getInstance().timeInMillis
                if (locale_end_time < currentTimeInMillis) {
                    val needNotify = CaiDaoSharedPreferences.get(this@ActivityMain).getBoolean("key_local_vip_end_notify", false)
                    if (needNotify) {
                        // Inflated without a parent because the dialog supplies its own container.
                        val view = layoutInflater.inflate(R.layout.pop_gold_redeem_note, null)

                        val dialog = AlertDialog.Builder(this@ActivityMain)
                            .setView(view)
                            .create()
                        dialog.show()

                        view.findViewById<TextView>(R.id.tv_close).setOnClickListener {
                            CaiDaoSharedPreferences.get(this@ActivityMain).put("key_local_vip_end_notify", false)
                            dialog.dismiss()
                        }

                        view.findViewById<TextView>(R.id.tv_redeem).setOnClickListener {
                            CaiDaoSharedPreferences.get(this@ActivityMain).put("key_local_vip_end_notify", false)
                            dialog.dismiss()
                            this@ActivityMain.startActivity(Intent(this@ActivityMain, ActivityGoldVip::class.java))
                        }
                    }
                }
            }
        }
    }
}
