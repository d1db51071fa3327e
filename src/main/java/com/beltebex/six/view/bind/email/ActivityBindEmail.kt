/*
 * Screen where the user binds an email and password to the account. onClick routes the taps. The
 * bind button runs local field checks and then asks the presenter to verify the email. The back
 * button and the back key both log a declined event and close the screen. The presenter drives the
 * wait overlay and reports errors or success, and success logs an accepted event, shows a toast
 * and finishes.
 */
package com.beltebex.six.view.bind.email

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.beltebex.six.R
import com.beltebex.six.base.kotlin.BaseActivity
import com.beltebex.six.base.kotlin.setClicker
import com.beltebex.six.utils.ToastUtils
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.activity_bind_email.*

class ActivityBindEmail : BaseActivity(), IC.IV, View.OnClickListener {

    // Assigned only when the IP constructor calls setPresenter from initP; reading it before that
    // throws UninitializedPropertyAccessException.
    private lateinit var mIp: IC.IP

    // The new presenter is not kept here; it registers itself through setPresenter in its init
    // block.
    override fun initP() {
        IP(this, this)
    }





    override fun getDataFromLastView(bundle: Bundle?) {
    }

    override fun getLayout(): Int {
        return R.layout.activity_bind_email
    }

    override fun requestServerData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        setClicker(this, iv_back, iv_show_pwd, tv_bind)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                logEvent("绑定邮箱", "是否绑定", "否")
                finish()
            }
            R.id.iv_show_pwd -> {
                controlPassword()
            }
            R.id.tv_bind -> {
                if (checkNull()) {
                    val email = et_email.text.toString()
                    val pwd = et_pwd.text.toString()
                    // The password is passed as typed; the presenter hashes it only before the
                    // bind request.
                    mIp.checkEmail(email, pwd)
                }
            }
        }
    }


    override fun onBackPressed() {
        logEvent("绑定邮箱", "是否绑定", "否")
        super.onBackPressed()
    }

    override fun setPresenter(presenter: IC.IP) {
        mIp = presenter
    }

    override fun showWait(show: Boolean) {
        val layout = findViewById<ConstraintLayout>(R.id.waitView)
        if (show) {
            layout.visibility = View.VISIBLE
        } else {
            layout.visibility = View.GONE
        }
    }

    override fun showError(errorMessage: String) {
        ToastUtils.getInstance().showShortMessage(errorMessage)
    }

    override fun resultOfBindEmail() {
        logEvent("绑定邮箱", "是否绑定", "是")
        ToastUtils.getInstance().showShortMessage(R.string.bind_email_success)
        finish()
    }


    /**
     * check the email format and that email and password are not blank
     */
    private fun checkNull(): Boolean {
        // Every check runs even after one fails, so both fields can show errors at once. For
        // example, a blank email has no "@", so it first gets the format error, and the
        // blank-email message then replaces it.
        var result = true

        et_email.error = null
        et_pwd.error = null

        if (!et_email.text.contains("@")) {
            et_email.error = getString(R.string.register_error_email_format)
            result = false
        }

        if (et_email.text.isNullOrBlank()) {
            et_email.error = getString(R.string.register_email_null)
            result = false
        }

        if (et_pwd.text.isNullOrBlank()) {
            et_pwd.error = getString(R.string.register_password_null)
            result = false
        }

        return result
    }

    // Flipped at the end of each toggle; while true, the next toggle switches the password to
    // plain text.
    private var showPwd = false

    /**
     * control password show or remove
     */
    private fun controlPassword() {
        if (showPwd) {
            et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        et_pwd.postInvalidate()
        // Moves the cursor to the end of the password text after the transformation method
        // changes.
        et_pwd.setSelection(et_pwd.text.toString().length)
        showPwd = !showPwd
    }


    // Detaches this view from the presenter before teardown, so later callbacks no longer touch
    // the screen.
    override fun onDestroy() {
        mIp.destroy()
        super.onDestroy()
    }


    /**
     * 用户行为追踪（事件分析）
     */
    private fun logEvent(eventKey: String, eventValueKey: String, eventValue: String) {
        val bundle = Bundle()
        bundle.putString(eventValueKey, eventValue)
        FirebaseAnalytics.getInstance(this).logEvent(eventKey, bundle)
    }




}
