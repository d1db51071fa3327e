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

    override fun checkEmail(email: String, password: String) {
        mIv?.showWait(true)
        mIm.checkEmail(email , password)
    }

    override fun destroy() {
        mIv?.showWait(false)
        mIv = null
    }

    override fun resultOfBindEmail(email: String) {
        CaiDaoSharedPreferences.get(context).put("email" , email)
        mIv?.resultOfBindEmail()
    }

    override fun resultOfCheckEmail(email: String , password: String) {
        mIm.bindEmail(email , MD5Utils.Md5Encryption(password))
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showWait(false)
        mIv?.showError(apiErrorModel.message)
    }
}
