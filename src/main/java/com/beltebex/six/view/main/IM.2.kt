package com.beltebex.six.view.main

import android.content.Context

import com.beltebex.six.entity.base.BaseHttpResponseEntity
import com.beltebex.six.entity.buy.SendOrderToServiceEntity
import com.beltebex.six.entity.launcher.FCMRefreshRequestEntity
import com.beltebex.six.network.ApiClient
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.network.NetworkScheduler
import com.beltebex.six.network.ThirdApiResponse

/**
 * Model for the main screen. Results go to mResult, which the presenter passes in as itself.
 */
class IM(private val context: Context, private val mResult: IC.IMResult) : IC.IM {
    override fun sendFCMToken(requestBody: FCMRefreshRequestEntity) {
        // Each request runs through NetworkScheduler.compose(), and its outcome arrives in the
        // ThirdApiResponse callbacks below.
        ApiClient.getInstance().service.refreshFCMToken(
                requestBody
        ).compose(NetworkScheduler.compose()).subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
            // statusCode is not passed on. The presenter only receives the ApiErrorModel.
            override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                mResult.showError(apiErrorModel)
            }

            override fun success(data: BaseHttpResponseEntity) {
                mResult.resultOfSendFCMToken(data)
            }
        })
    }

    override fun updateVipStatus(sendOrderToServiceEntity: SendOrderToServiceEntity) {
        ApiClient.getInstance().service.updateVipStatus(
                sendOrderToServiceEntity
        ).compose(NetworkScheduler.compose()).subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
            override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
            }

            override fun success(data: BaseHttpResponseEntity) {
            }
        })
    }
}
