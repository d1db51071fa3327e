/*
 * Shows the "me" tab: a profile header built from stored login data, a night-mode switch and a
 * list of rows that open other screens. Login state comes from "key_token" in
 * CaiDaoSharedPreferences. setUserInfo redraws the header from it in initView and again on every
 * onResume, so changes made on other screens show on return. Every row click passes through
 * onClick, which sends users without a token to the login screen before any row action. Toggling
 * night mode stores the choice, sets the app-wide mode and restarts from the launcher.
 */
package com.beltebex.six.view.tab3

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar

import com.beltebex.six.R
import com.beltebex.six.base.UIBus
import com.beltebex.six.base.kotlin.BaseFragment
import com.beltebex.six.base.kotlin.setClicker
import com.beltebex.six.constants.Constants
import com.beltebex.six.utils.CustomSharedPreferences
import com.beltebex.six.utils.ShareUtils
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences
import com.beltebex.six.view.about.ActivityAbout
import com.beltebex.six.view.feedback.FeedbackActivity
import com.beltebex.six.view.help.HelpActivity
import com.beltebex.six.view.launcher.ActivityLauncher
import com.beltebex.six.view.login.ActivityLogin
import com.beltebex.six.view.message.MessageActivity
import com.beltebex.six.view.person_page.PersonPageActivity
import com.beltebex.six.view.setting.SettingActivity
import com.beltebex.six.view.source.SourceActivity
import com.beltebex.six.view.user.UserInfoActivity
import com.facebook.drawee.view.SimpleDraweeView

class FragmentTab3 : BaseFragment(), View.OnClickListener {

    companion object {
        fun newInstance(): FragmentTab3 {
            return FragmentTab3()
        }
    }

    /**
     * Refreshes the header each time the fragment comes back to the foreground, for example after
     * logging in or editing the profile elsewhere.
     */
    override fun onResume() {
        super.onResume()
        setUserInfo(context)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Toolbar>(R.id.custom_toolbar).setTitle(R.string.me_actionbar_title)

        // The help badge stays visible until the help row is clicked once, which stores true under
        // "key_new_help".
        if (!CaiDaoSharedPreferences.get(view.context).getBoolean("key_new_help")) {
            // 未读
            requireView().findViewById<TextView>(R.id.help_new).visibility = View.VISIBLE
        }

        // The stored state is set before the listener is attached, so restoring it does not call
        // updateConfig and trigger a restart.
        requireView().findViewById<Switch>(R.id.night_mode_switch).isChecked = CaiDaoSharedPreferences.get(view.context).getBoolean("key_night_mode")
        requireView().findViewById<Switch>(R.id.night_mode_switch).setOnCheckedChangeListener { compoundButton, isChecked ->
            updateConfig(compoundButton.context, isChecked)
        }

        // All eleven rows are handed to setClicker with this fragment, and onClick tells them
        // apart by id.
        setClicker(this, requireView().findViewById<RelativeLayout>(R.id.root_header),
            requireView().findViewById<RelativeLayout>(R.id.root_remove_ads),
            requireView().findViewById<RelativeLayout>(R.id.root_home_page),
            requireView().findViewById<RelativeLayout>(R.id.root_message),
            requireView().findViewById<RelativeLayout>(R.id.root_language),
            requireView().findViewById<RelativeLayout>(R.id.root_set),
            requireView().findViewById<RelativeLayout>(R.id.root_share),
            requireView().findViewById<RelativeLayout>(R.id.root_feedback),
            requireView().findViewById<RelativeLayout>(R.id.root_help),
            requireView().findViewById<RelativeLayout>(R.id.root_about),
            requireView().findViewById<RelativeLayout>(R.id.root_privacy)
        )
        // Uses view.context because it is passed in directly, unlike the nullable context used in
        // onResume.
        setUserInfo(view.context)
    }

    override fun initP() {}

    override fun requestServerData() {}

    override fun getLayout(): Int {
        return R.layout.fragment_tab3
    }

    // 监听点击事件
    override fun onClick(v: View) {
        // A missing or blank token counts as logged out. Any row, privacy included, then opens the
        // login screen instead of its own target.
        val check = CaiDaoSharedPreferences.get(v.context).getString("key_token")
        if (check.isNullOrBlank()) {
            startActivity(Intent(context, ActivityLogin::class.java))
            return
        }

        when (v.id) {
            R.id.root_header -> {
                startActivity(Intent(activity, UserInfoActivity::class.java))
            }
            R.id.root_home_page -> {
                val myIntent = Intent(activity, PersonPageActivity::class.java)
                // The profile page gets its user fields from CustomSharedPreferences, while the
                // header in setUserInfo reads CaiDaoSharedPreferences.
                myIntent.putExtra("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"))
                // The head picture URL gets "?t=" plus the stored picture time. A different time
                // gives a different URI for the same picture path.
                myIntent.putExtra("head_image", CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic") + "?t=" + CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time"))
                myIntent.putExtra("user_name", CustomSharedPreferences.getInstance().getStringValue("key_user_name"))
                myIntent.putExtra("is_vip", CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP))
                startActivity(myIntent)
            }
            R.id.root_message -> {
                startActivity(Intent(activity, MessageActivity::class.java))
            }
            R.id.root_language -> {
                val myIntent = Intent(activity, SourceActivity::class.java)
                myIntent.putExtra("showMenu", true)
                startActivity(myIntent)
            }
            R.id.root_set -> {
                startActivity(Intent(activity, SettingActivity::class.java))
            }
            R.id.root_feedback -> {
                startActivity(Intent(activity, FeedbackActivity::class.java))
            }
            R.id.root_share -> {
                // Title, intro and link for the share are read from stored strings by key on each
                // click.
                ShareUtils.getInstance().shareMsg(v.context, CaiDaoSharedPreferences.get(v.context).getString("app_share_title"), CaiDaoSharedPreferences.get(v.context).getString("app_share_intro"), CaiDaoSharedPreferences.get(v.context).getString("app_share_url"))
            }
            // activity is null once the fragment is detached, and then the click does nothing.
            R.id.root_remove_ads -> {
                //订阅去广告
                activity?.let { UIBus.toBuyVip(it) }
            }

            R.id.root_help -> {
                // Marks help as read before opening it. INVISIBLE hides the badge but keeps its
                // space in the layout.
                CaiDaoSharedPreferences.get(v.context).put("key_new_help", true)
                requireView().findViewById<TextView>(R.id.help_new).visibility = View.INVISIBLE
                startActivity(Intent(activity, HelpActivity::class.java))
            }
            R.id.root_about -> {
                startActivity(Intent(activity, ActivityAbout::class.java))
            }
            R.id.root_privacy -> {
                // startActivity throws when no app can open the link. The exception is only
                // printed, and the screen stays as it is.
                try {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    val url = "https://www.comicsite.example/policies.html"
                    val uri = Uri.parse(url)
                    intent.data = uri
                    // context is null when the fragment is detached, and then no viewer is
                    // started.
                    context?.startActivity(intent)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
    }


    // 改变应用配置
    private fun updateConfig(context: Context,uiNightMode: Boolean) {
        // The choice is stored first, so initView sets the switch to it after the restart.
        CaiDaoSharedPreferences.get(context).put("key_night_mode", uiNightMode )

        // setDefaultNightMode applies to the whole app, not just this screen.
        if (uiNightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        // 重启应用
        val restartIntent = Intent(activity, ActivityLauncher::class.java)
        // CLEAR_TASK together with NEW_TASK removes every activity in the task. The app then
        // starts again from ActivityLauncher under the new mode.
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(restartIntent)
    }

    private fun setUserInfo(context: Context?) {
        // onResume passes the fragment's context, which can be null; in that case the header is
        // left unchanged.
        context ?: return
        val token = CaiDaoSharedPreferences.get(context).getString("key_token")
        // Logged-out header: default portrait, not-logged-in text, the login prompt shown, and the
        // edit icon and VIP badge removed with GONE.
        if (token.isNullOrBlank()) {
            requireView().findViewById<SimpleDraweeView>(R.id.header_image).setActualImageResource(R.drawable.ic_default_portrait)
            requireView().findViewById<TextView>(R.id.user_name).text = getString(R.string.me_not_login)
            requireView().findViewById<TextView>(R.id.click_login).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.edit_info_image).visibility = View.GONE
            requireView().findViewById<View>(R.id.ic_vip).visibility = View.GONE

        } else {
            // The URI is head picture, then "?t=", then picture time. For example, a stored time
            // of 17 gives a URI ending in "?t=17".
            requireView().findViewById<SimpleDraweeView>(R.id.header_image).setImageURI(CaiDaoSharedPreferences.get(context).getString("key_user_head_pic") + "?t=" + CaiDaoSharedPreferences.get(context).getString("key_user_pic_time"))
            requireView().findViewById<TextView>(R.id.user_name).text = CaiDaoSharedPreferences.get(context).getString("key_user_name")
            requireView().findViewById<TextView>(R.id.click_login).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.edit_info_image).visibility = View.VISIBLE
            // Only a stored VIP value of exactly 1 shows the badge. A value of 0, 2 or any other
            // number hides it.
            if (1 == CaiDaoSharedPreferences.get(context).getInt(Constants.KEY_OF_IS_VIP)) {
                requireView().findViewById<View>(R.id.ic_vip).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.ic_vip).visibility = View.GONE
            }
        }
    }


}
