/*
 * Coordinates the login screen. The view calls loginEmail, loginFacebook or loginGoogle, which
 * show a wait state and hand the request to IM. IM reports back through resultLogin,
 * resultSyncHistory or showError. On a successful login, resultLogin stores the returned account
 * fields in CaiDaoSharedPreferences and starts a bookshelf sync, and resultSyncHistory later
 * clears the wait state and posts a bookshelf refresh. The error code kept from resultLogin
 * decides which view method ends the flow, and after destroy all view calls become no-ops through
 * the nullable mIv.
 */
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

/**
 * 登录界面部件Impl
 *
 * @param mIv 实现登录界面部件View接口的类
 */
class IP(private val context: Context, mIv: IC.IV?) : IC.IP, IC.IMResult {

    /*--------------------------------- 界面情报 -----------------------------------*/
    private var mIv: IC.IV? = null

    /**
     * IM gets this presenter as its result callback, so every call on mIm answers through the
     * IMResult methods below.
     */
    private var mIm: IC.IM = IM(context, this)
    /** 登录返回的错误代码 */
    private lateinit var loginErrorCode : String

    init {
        this.mIv = mIv
        // Registers this presenter on the view during construction, so the view can call it as
        // soon as the object exists.
        mIv?.setPresenter(this)
    }

    /*--------------------------------  处理  -------------------------------------*/
    override fun loginEmail(email: String, password: String) {
        mIv?.showWait(true)

        // The password is hashed before sending, and the same hash is stored under "md_p" right
        // after the request starts, whether or not the login later succeeds.
        mIm.loginEmail(email, MD5Utils.Md5Encryption(password))
        //记录密码
        CaiDaoSharedPreferences.get(context).put("md_p", MD5Utils.Md5Encryption(password))
    }

    override fun loginFacebook(access_token: String?) {
        // isNullOrBlank rejects null, "" and whitespace-only tokens before any wait state is
        // shown, so no request is made for them.
        if (access_token.isNullOrBlank()) {
            // faceBook的token为空 是错误
            mIv?.showError(context.getString(R.string.login_error_token_null))
        } else {
            mIv?.showWait(true)
            mIm.loginFacebook(access_token)
        }
    }

    override fun loginGoogle(id_token: String?) {
        // Same token check as loginFacebook, applied to the Google ID token.
        if (id_token.isNullOrBlank()) {
            // GoogleID的token为空 是错误
            mIv?.showError(context.getString(R.string.login_error_token_null))
        } else {
            mIv?.showWait(true)
            mIm.loginGoogle(id_token)
        }
    }

    /**
     * 同步书架信息
     */
    private fun syncHistory() {
        mIm.syncHistory()
    }

    override fun destroy() {
        // Dropping the view reference turns every later mIv?. call into a no-op, so callbacks
        // arriving after the screen is gone are ignored.
        mIv = null
    }
    /*--------------------------------  回调  -------------------------------------*/
    override fun resultLogin(loginResponseEntity: LoginResponseEntity) {
        loginErrorCode = loginResponseEntity.error_code
        // Both "success" and "041" count as a logged-in result; any other code hides the wait
        // state and shows the server's error_msg.
        when (loginErrorCode) {
            "success", "041" -> {
                // 登录成功存储信息
                CaiDaoSharedPreferences.get(context).put("key_token", loginResponseEntity.info.token)
                CaiDaoSharedPreferences.get(context).put("key_user_id", loginResponseEntity.info.user_id)
                CaiDaoSharedPreferences.get(context).put("key_user_name", loginResponseEntity.info.user_name)
                CaiDaoSharedPreferences.get(context).put("key_user_head_pic", loginResponseEntity.info.head_pic)
                CaiDaoSharedPreferences.get(context).put("key_user_pic_time", loginResponseEntity.info.pic_time)
                CaiDaoSharedPreferences.get(context).put("key_user_type", loginResponseEntity.info.type)
                CaiDaoSharedPreferences.get(context).put("email", loginResponseEntity.info.email)

                CaiDaoSharedPreferences.get(context).put(Constants.KEY_OF_IS_VIP, loginResponseEntity.info.is_vip)
                // is_vip is stored as given, but only a value of 1 sets KEY_OF_SHOW_ADS to 0 and
                // posts an ad refresh; other values leave the ad setting as it was.
                if (1 == loginResponseEntity.info.is_vip) {
                    CaiDaoSharedPreferences.get(context).put(Constants.KEY_OF_SHOW_ADS, 0)
                    EventBus.getDefault().post(EventBusRefreshAD())
                }

                // 同步书架信息
                syncHistory()
            }
            else -> {
                mIv?.showWait(false)
                mIv?.showError(loginResponseEntity.error_msg)
            }
        }
    }

    override fun resultSyncHistory(login_error_code: String) {
        EventBus.getDefault().post(EventBusRefreshBookshelf(false))
        // The wait state shown when login started stays up through the sync and is cleared here
        // for any sync outcome; the branch below uses the code saved by resultLogin.
        mIv?.showWait(false)
        // 如果是041 更改用户名状态
        if (loginErrorCode == "041") {
            mIv?.modifyUserName()
        } else {
            mIv?.resultOfSyncHistory()
        }
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        // Network errors from any IM request end the wait state before the message is shown.
        mIv?.showWait(false)
        mIv?.showError(apiErrorModel.message)
    }

}
