/*
 * Presenter that chains the model's two requests: checkEmail with the raw password, then, once
 * that succeeds, bindEmail with the password's MD5 hash. After the bind succeeds, it saves the
 * email locally and notifies the view. On any error it hides the wait overlay and shows the
 * message.
 */
package com.beltebex.six.view.bind.email

import android.content.Context
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.utils.MD5Utils
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences

class IP(private val context: Context, private var mIv: IC.IV?) : IC.IP, IC.IMResult {


    private val mIm: IC.IM = IM(context, this)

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


    override fun checkEmail(email: String, password: String) {
        mIv?.showWait(true)
        mIm.checkEmail(email, password)
    }


    override fun resultOfCheckEmail(email: String, password: String) {
        val pwd = MD5Utils.Md5Encryption(password)
        mIm.bindEmail(email, pwd)
    }

    override fun resultOfBindEmail(email: String) {
        // Saved under the key "email" before the view is told, so the value is already stored when
        // the screen finishes.
        CaiDaoSharedPreferences.get(context).put("email", email)
        mIv?.resultOfBindEmail()
    }


}
