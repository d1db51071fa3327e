package com.beltebex.six.view.login

import android.content.Context

import com.beltebex.six.R
import com.beltebex.six.constants.Constants
import com.beltebex.six.entity.bookshelf.EventBusRefreshBookshelf
import com.beltebex.six.entity.common.LoginResponseEntity
import com.beltebex.six.entity.login.EventBusRefreshAD
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.utils.MD5Utils
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences

import org.greenrobot.eventbus.EventBus

class IP(private val context: Context, private var view: IC.IV?) :
        IC.IP, IC.IMResult {
    private val model: IC.IM = IM(context, this)
    private lateinit var loginErrorCode: String

    init {
        view?.setPresenter(this)
    }

    override fun destroy() {
        view = null
    }

    override fun loginEmail(email: String, password: String) {
        view?.showWait(true)

        // 密码加密
        val md5Password = MD5Utils.Md5Encryption(password)
        model.loginEmail(email, md5Password)

        // 保存密码的MD5值
        CaiDaoSharedPreferences.get(context).put("md_p", MD5Utils.Md5Encryption(password))
    }

    override fun loginFacebook(accessToken: String?) {
        if (accessToken.isNullOrBlank()) {
            view?.showError(context.getString(R.string.login_error_token_null))
        } else {
            view?.showWait(true)
            model.loginFacebook(accessToken)
        }
    }

    override fun loginGoogle(idToken: String?) {
        if (idToken.isNullOrBlank()) {
            view?.showError(context.getString(R.string.login_error_token_null))
        } else {
            view?.showWait(true)
            model.loginGoogle(idToken)
        }
    }

    /*************IC.IMResult********************************************************************/
    override fun resultLogin(loginResponseEntity: LoginResponseEntity) {
        loginErrorCode = loginResponseEntity.error_code   //登录或注册成功的错误码："success"或“041”都不是失败
        if ("success" == loginErrorCode || "041" == loginErrorCode) {
            CaiDaoSharedPreferences.get(context).put("key_token", loginResponseEntity.info.token)
            CaiDaoSharedPreferences.get(context).put("key_user_id", loginResponseEntity.info.user_id)
            CaiDaoSharedPreferences.get(context).put("key_user_name", loginResponseEntity.info.user_name)
            CaiDaoSharedPreferences.get(context).put("key_user_head_pic", loginResponseEntity.info.head_pic)
            CaiDaoSharedPreferences.get(context).put("key_user_pic_time", loginResponseEntity.info.pic_time)
            CaiDaoSharedPreferences.get(context).put("key_user_type", loginResponseEntity.info.type)
            CaiDaoSharedPreferences.get(context).put(Constants.KEY_OF_IS_VIP, loginResponseEntity.info.is_vip)
            if (1 == loginResponseEntity.info.is_vip) {
                CaiDaoSharedPreferences.get(context).put(Constants.KEY_OF_SHOW_ADS, 0)
                EventBus.getDefault().post(EventBusRefreshAD())
            }
            syncHistory()
        } else {
            view?.showWait(false)
            view?.showError(loginResponseEntity.error_msg)
        }
    }

    override fun resultSyncHistory(errorCode: String) {
        EventBus.getDefault().post(EventBusRefreshBookshelf(false))
        view?.showWait(false)
        if ("041" == errorCode) {
            view?.modifyUserName()
        } else {
            view?.resultOfSyncHistory()
        }
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        view?.showWait(false)
        view?.showError(apiErrorModel.message)
    }

    /*************私有方法***********************************************************************************/
    private fun syncHistory() {
        model.syncHistory()
    }
}
