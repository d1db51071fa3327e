/*
 * Acts as the start screen. It asks its presenter for the public configuration, then opens either
 * the main screen or the source picker and finishes itself. The presenter built in initP hands
 * itself back through setPresenter, which is the only place mIp is set.
 */
package com.beltebex.six.view.launcher

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.beltebex.six.R
import com.beltebex.six.base.kotlin.BaseActivity
import com.beltebex.six.utils.FirstLauncher
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences
import com.beltebex.six.view.main.ActivityMain
import com.beltebex.six.view.source.SourceActivity

class ActivityLauncher : BaseActivity(), IC.IV {
    /**
     * This field is lateinit, so if requestServerData or onDestroy runs before IP's init has
     * called setPresenter, it throws.
     */
    private lateinit var mIp: IC.IP

    override fun initP() {
        IP(this, this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (!FirstLauncher.start()) {
            FirstLauncher.close()
        }
    }


    override fun requestServerData() {
        mIp.getPublicConfig()
    }

    override fun resultPublic() {
        if (CaiDaoSharedPreferences.get(this).getBoolean("key_of_set_site")) {
            val intent = Intent(this, ActivityMain::class.java)
            // Forward the launch extras when a message type was delivered
            if (this.intent.extras != null) {
                // Example: extras with type "" are dropped, while type "x" forwards the whole
                // launch bundle to the main screen under "data".
                if (this.intent.extras!!.getString("type", "").isNotBlank()) {
                    intent.putExtra("data", this.intent.extras)
                }
            }
            startActivity(intent)
        } else {
            val intent = Intent(this, SourceActivity::class.java)
            intent.putExtra("showMenu",false)
            startActivity(intent)
        }
        finish()
    }

    override fun setPresenter(presenter: IC.IP) {
        mIp = presenter
    }

    override fun showError(errorMessage: String) {
        // An empty stored app_share_title means there is no saved configuration from
        // IP.resultPublic, so the error is shown; otherwise launching continues on the previously
        // stored values.
        if (CaiDaoSharedPreferences.get(this).getString("app_share_title").isNullOrEmpty()) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
        } else {
            resultPublic()
        }
    }

    override fun showWait(show: Boolean) {
        // do nothing
    }

    override fun getLayout(): Int {
        return R.layout.activity_launcher
    }

    override fun getDataFromLastView(bundle: Bundle?) {
        // do nothing
    }

    override fun onDestroy() {
        // Detaches the presenter so that a network reply arriving after destruction is not sent to
        // this finished activity.
        mIp.destroy()
        super.onDestroy()
    }
}
