/*
 * Presenter for the main view that creates its own IM, passing itself as the result receiver.
 * Model callbacks therefore come back here and are forwarded to the view held in mIv. Every
 * forward uses a safe call, and destroy() nulls the view, so results that arrive later are dropped
 * instead of reaching it.
 */
package com.beltebex.six.view.main

import android.content.Context
import android.os.Build
import com.beltebex.six.entity.base.BaseHttpResponseEntity
import com.beltebex.six.entity.buy.SendOrderToServiceEntity
import com.beltebex.six.entity.launcher.FCMRefreshRequestEntity
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences

class IP(private val context: Context, private var mIv: IC.IV?) : IC.IP,
    IC.IMResult {

    private val mIm: IC.IM = IM(context, this)

    init {
        // Registers itself with the view during construction, so building an IP is enough to wire
        // the view to it.
        mIv?.setPresenter(this)
    }

    override fun sendFCMToken() {
        // Sends only when both the login token and the current Firebase token are stored and
        // non-blank. The old Firebase token is read as is and may be blank, and Build.MODEL is
        // added as the third field.
        if(CaiDaoSharedPreferences.get(context).getString("key_token").isNotBlank()
            && CaiDaoSharedPreferences.get(context).getString("key_of_firebase_token").isNotBlank()){
            mIm.sendFCMToken(FCMRefreshRequestEntity(
                CaiDaoSharedPreferences.get(context).getString("key_of_firebase_token"),
                CaiDaoSharedPreferences.get(context).getString("key_of_firebase_old_token"),
                Build.MODEL
            ))
        }
    }

    override fun updateVipStatus(sendOrderToServiceEntity: SendOrderToServiceEntity) {
        mIm.updateVipStatus(sendOrderToServiceEntity)
    }

    override fun resultOfSendFCMToken(data: BaseHttpResponseEntity) {
        mIv?.resultOfSendFCMToken()
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        // Only the message text reaches the view; the rest of the error model stays here.
        mIv?.showError(apiErrorModel.message)
    }

    override fun destroy() {
        mIv = null
    }


}
