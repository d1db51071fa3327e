package com.beltebex.six.view.register

import android.content.Context

import com.beltebex.six.R
import com.beltebex.six.entity.common.LoginResponseEntity
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.utils.MD5Utils
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences

class IP(private val context: Context, private var mIv: IC.IV?) :
    IC.IP, IC.IMResult {

    private val mIm: IC.IM = IM(context, this)

    private var email = ""
    private var username = ""
    private var password = ""
    private var retryPassword = ""

    init {
        mIv?.setPresenter(this)
    }

    private fun check(): Boolean {
        if (email.isBlank()) {
            mIv?.showError(context.getString(R.string.register_email_null))
            return false
        }
        if (username.isBlank()) {
            mIv?.showError(context.getString(R.string.register_username_null))
            return false
        }
        if (password.isBlank()) {
            mIv?.showError(context.getString(R.string.register_password_null))
            return false
        }
        if (!email.contains("@") || email.startsWith("@") || email.endsWith("@")) {
            mIv?.showError(context.getString(R.string.register_error_email_format))
            return false
        }
        if (username.length > CaiDaoSharedPreferences.get(context).getInt("user_name_length_max")) {
            mIv?.showError(
                context.getString(
                    R.string.register_error_username_max_length,
                    CaiDaoSharedPreferences.get(context).getInt("user_name_length_max")
                )
            )
            return false
        }
        if (username.length < CaiDaoSharedPreferences.get(context).getInt("user_name_length_min")) {
            mIv?.showError(
                context.getString(
                    R.string.register_error_username_min_length,
                    CaiDaoSharedPreferences.get(context).getInt("user_name_length_min")
                )
            )
            return false
        }
        return true
    }

    override fun destroy() {
        mIv?.showWait(false)
        mIv = null
    }

    override fun doRegister(email: String, user_name: String, password: String, retry_password: String) {
        this.email = email
        this.username = user_name
        this.password = MD5Utils.Md5Encryption(password)
        this.retryPassword = MD5Utils.Md5Encryption(retry_password)

        if (check()) {
            mIv?.showWait(true)
            mIm.checkEmail(email)
        }
    }

    override fun resultOfCheckEmail() {
        mIm.checkUsername(username)
    }

    override fun resultOfCheckUsername() {
        mIm.doRegister(
            email,
            username,
            password,
            retryPassword
        )
    }

    override fun resultOfRegister(data: LoginResponseEntity) {
        CaiDaoSharedPreferences.get(context).put("key_token", data.info.token)
        CaiDaoSharedPreferences.get(context).put("key_user_id", data.info.user_id)
        CaiDaoSharedPreferences.get(context).put("key_user_name", data.info.user_name)
        CaiDaoSharedPreferences.get(context).put("key_user_head_pic", data.info.head_pic)
        CaiDaoSharedPreferences.get(context).put("key_user_pic_time", data.info.pic_time)
        CaiDaoSharedPreferences.get(context).put("key_user_type", data.info.type)

        mIv?.showWait(false)
        mIv?.resultOfRegister()
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showWait(false)
        mIv?.showError(apiErrorModel.message)
    }
}
