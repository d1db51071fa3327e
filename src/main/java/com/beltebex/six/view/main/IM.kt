/*
 * Sends the main screen's two server requests through ApiClient's service. Each request is
 * composed with NetworkScheduler.compose() and subscribed with a ThirdApiResponse built from the
 * held context. For the token refresh, success passes the response entity to
 * mResult.resultOfSendFCMToken and failure passes only the ApiErrorModel to showError. The VIP
 * status update does not forward its outcome to mResult.
 */
package com.beltebex.six.view.main

import android.content.Context
import com.beltebex.six.entity.base.BaseHttpResponseEntity
import com.beltebex.six.entity.buy.SendOrderToServiceEntity
import com.beltebex.six.entity.launcher.FCMRefreshRequestEntity
import com.beltebex.six.network.ApiClient
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.network.NetworkScheduler
import com.beltebex.six.network.ThirdApiResponse

class IM(private val context: Context, private val mResult: IC.IMResult) :
    IC.IM {
    override fun sendFCMToken(requestBody: FCMRefreshRequestEntity) {
        // The request body is sent exactly as given; IP builds it only when both stored tokens are
        // non-blank.
        ApiClient.instance.service.refreshFCMToken(requestBody)
            .compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                override fun success(data: BaseHttpResponseEntity) {
                    mResult.resultOfSendFCMToken(data)
                }

                // statusCode is not forwarded, so mResult receives only the error model.
                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }

            })
    }

    override fun updateVipStatus(sendOrderToServiceEntity: SendOrderToServiceEntity) {
        ApiClient.instance.service.updateVipStatus(sendOrderToServiceEntity)
            .compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {

                }

                override fun success(data: BaseHttpResponseEntity) {
                }

            })
    }

}
