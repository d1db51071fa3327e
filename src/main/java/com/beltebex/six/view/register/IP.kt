/*
 * Runs the registration form: doRegister stores the four inputs, checks them locally, then starts
 * a chain of calls on mIm (checkEmail, then checkUsername, then doRegister), where each success
 * callback below starts the next step. The stored fields let those later callbacks reuse the
 * submitted values. When registration succeeds, the returned account data and a hash of the
 * password are written to CaiDaoSharedPreferences and the view is told. Any error turns off the
 * wait indicator and shows the message. After destroy() the view is null, so late callbacks do
 * nothing to the screen.
 */
package com.beltebex.six.view.register

import android.content.Context
import com.beltebex.six.R
import com.beltebex.six.entity.common.LoginResponseEntity
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.utils.MD5Utils
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences

class IP(private val context: Context, private var mIv: IC.IV?) : IC.IP, IC.IMResult {
    private val mIm: IC.IM = IM(context, this)

    /**
     * Holds the last submitted input between doRegister and the callbacks that finish the chain.
     */
    private var email = ""
    private var username = ""
    private var password = ""
    private var retryPassword = ""

    init {
        mIv?.setPresenter(this)
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showWait(false)
        mIv?.showError(apiErrorModel.message)
    }

    override fun destroy() {
        mIv?.showWait(false)
        mIv = null
    }

    override fun doRegister(email: String, user_name: String, password: String, retry_password: String) {
        this.email = email
        this.username = user_name
        this.password = password
        this.retryPassword = retry_password
        // A failed check shows its own message and never turns the wait indicator on, so nothing
        // needs turning off.
        if (check()) {
            mIv?.showWait(true)
            mIm.checkEmail(email)
        }
    }

    /**
     * Tests run in order and only the first failure is reported, so "a@" with a blank username
     * gets the username-null message; with a username present it fails the format test because it
     * ends with "@".
     */
    private fun check(): Boolean {
        if (email.isBlank()) {
            mIv?.showError(context.getString(R.string.register_email_null))
        } else if (username.isBlank()) {
            mIv?.showError(context.getString(R.string.register_username_null))
        } else if (password.isBlank()) {
            mIv?.showError(context.getString(R.string.register_password_null))
        } else if (!email.contains("@") || email.startsWith("@") || email.endsWith("@")) {
            mIv?.showError(context.getString(R.string.register_error_email_format))
        } else if (username.length > CaiDaoSharedPreferences.get(context).getInt("user_name_length_max")) {
            mIv?.showError(context.getString(R.string.register_error_username_max_length, CaiDaoSharedPreferences.get(context).getInt("user_name_length_max")))
        } else if (username.length < CaiDaoSharedPreferences.get(context).getInt("user_name_length_min")) {
            mIv?.showError(context.getString(R.string.register_error_username_min_length, CaiDaoSharedPreferences.get(context).getInt("user_name_length_min")))
        } else {
            return true
        }
        return false
    }

    override fun resultOfCheckEmail() {
        mIm.checkUsername(username)
    }

    override fun resultOfCheckUsername() {
        // Both password fields are MD5-hashed before they are passed on.
        mIm.doRegister(email, username, MD5Utils.Md5Encryption(password), MD5Utils.Md5Encryption(retryPassword))
    }

    override fun resultOfRegister(data: LoginResponseEntity) {
        val sp = CaiDaoSharedPreferences.get(context)
        data.info.run {
            sp.put("key_token", this.token)
            sp.put("key_user_id", this.user_id)
            sp.put("key_user_name", this.user_name)
            sp.put("key_user_head_pic", this.head_pic)
            sp.put("key_user_pic_time", this.pic_time)
            sp.put("key_user_type", this.type)
            sp.put("email", this.email)
        }
        // Stores the hash of the plain password kept from doRegister, not a value from the
        // response.
        sp.put("md_p", MD5Utils.Md5Encryption(password))

        mIv?.showWait(false)
        mIv?.resultOfRegister()
    }
}
