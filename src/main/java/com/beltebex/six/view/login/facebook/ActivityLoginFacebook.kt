/*
 * Runs the Facebook sign-in and returns its outcome to the calling activity as a result: RESULT_OK
 * with a "token" extra, RESULT_ERROR with an "error" extra, or RESULT_CANCELED. requestServerData
 * reuses a current unexpired access token when there is one. Otherwise it opens the Facebook login
 * through LoginManager with a CallbackManager. The SDK's reply reaches the callback through
 * onActivityResult, and every path ends by calling finish.
 */
package com.beltebex.six.view.login.facebook

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.beltebex.six.R
import com.beltebex.six.base.kotlin.BaseActivity
import com.beltebex.six.base.kotlin.RESULT_ERROR
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/**
 * describe：fb登录的Activity
 */

class ActivityLoginFacebook : BaseActivity() {
    // 回调函数
    private lateinit var callbackManager: CallbackManager

    /**--------------------------- 封装 ----------------------------------*/

    override fun getLayout(): Int = R.layout.activity_login_facebook

    override fun initP() {
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getDataFromLastView(extras: Bundle?) {
    }

    override fun requestServerData() {
        // A token that exists but has expired is treated the same as no token, so the user is
        // asked to log in again.
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken == null || accessToken.isExpired) {
            // Token 无效 显示登陆界面
            login()
        } else {
            // Token 有效 直接获取
            loginSuccess(accessToken.token)
        }
    }

    /**--------------------------- 登陆界面 ----------------------------------*/
    /*
     * 显示登陆界面
     */
    private fun login() {
        // 创建回调
        callbackManager = CallbackManager.Factory.create()
        // 登陆获取权限
        val mLoginManager = LoginManager.getInstance()
        // Only the public_profile read permission is requested.
        mLoginManager.logInWithReadPermissions(this, listOf("public_profile"))
        // The callback is registered on the same callbackManager that onActivityResult forwards
        // to, so the SDK's result reaches it only through that forwarding.
        mLoginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            // 登陆认证成功
            override fun onSuccess(loginResult: LoginResult?) {
                // A null result is reported as an error with a fixed message, not as a cancel.
                if (loginResult == null) {
                    // 返回值为空 是错误
                    val bundle = Bundle()
                    bundle.putString("error", getString(R.string.login_facebook_error_msg_1))
                    setResult(RESULT_ERROR, Intent().putExtras(bundle))
                    finish()
                } else {
                    // 获取登陆认证成功
                    loginSuccess(loginResult.accessToken.token)
                }
            }
            // 取消
            override fun onCancel() {
                setResult(RESULT_CANCELED)
                finish()
            }
            // 登陆出现错误
            override fun onError(exception: FacebookException?) {
                // 出现错误 返回失败
                val b = Bundle()
                // Falls back to a fixed message when the exception or its localized message is
                // null.
                b.putString("error", exception?.localizedMessage ?: getString(R.string.login_facebook_error_msg_2))
                setResult(RESULT_ERROR, Intent().putExtras(b))
                finish()
            }
        })
    }

    /*
     * facebook登陆成功
     */
    private fun loginSuccess(token: String) {
        // 返回token
        val b = Bundle()
        // The caller reads the token from the "token" extra of the result intent.
        b.putString("token", token)
        setResult(RESULT_OK, Intent().putExtras(b))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // callbackManager is created only in login(), so this forwarding depends on the login flow
        // having started in this activity.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

}
