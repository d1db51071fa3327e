package com.beltebex.six.view.main

import android.content.Context
import android.os.Build

import com.beltebex.six.entity.base.BaseHttpResponseEntity
import com.beltebex.six.entity.buy.SendOrderToServiceEntity
import com.beltebex.six.entity.launcher.FCMRefreshRequestEntity
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences

/**
 * mIv is nullable so that results arriving after destroy() reach no view.
 */
class IP(private val context: Context, private var mIv: IC.IV?) : IC.IP, IC.IMResult {
    private val model: IC.IM = IM(context, this)

    init {
        mIv?.setPresenter(this)
    }

    override fun destroy() {
        mIv = null
    }

    override fun resultOfSendFCMToken(data: BaseHttpResponseEntity) {
        mIv?.resultOfSendFCMToken()
    }

    override fun sendFCMToken() {
        // Nothing is sent unless both the login token and the Firebase token are stored and
        // non-blank. The old Firebase token is sent without any check.
        if (CaiDaoSharedPreferences[context].getString("key_token").isNotBlank() && CaiDaoSharedPreferences[context].getString("key_of_firebase_token").isNotBlank()) {
            model.sendFCMToken(FCMRefreshRequestEntity(
                CaiDaoSharedPreferences[context].getString("key_of_firebase_token"),
                CaiDaoSharedPreferences[context].getString("key_of_firebase_old_token"),
                Build.MODEL
            ))
        }
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showError(apiErrorModel.message)
    }

    override fun updateVipStatus(sendOrderToServiceEntity: SendOrderToServiceEntity) {
        model.updateVipStatus(sendOrderToServiceEntity)
    }
}
