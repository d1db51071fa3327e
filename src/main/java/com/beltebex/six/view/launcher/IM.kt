/*
 * Sends the public configuration request and routes its outcome back: a parsed
 * PublicConfigResponseEntity goes to mResult.resultPublic, and any failure goes to
 * mResult.showError.
 */
package com.beltebex.six.view.launcher

import android.content.Context
import com.beltebex.six.entity.base.BaseHttpRequestEntity
import com.beltebex.six.entity.launcher.PublicConfigResponseEntity
import com.beltebex.six.network.ApiClient
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.network.NetworkScheduler
import com.beltebex.six.network.ThirdApiResponse

class IM(
        private val context: Context,
        private val mResult: IC.IMResult
) : IC.IM {

    override fun getPublicConfig() {
        // A new BaseHttpRequestEntity is built for each request.
        ApiClient.getInstance().service.getPublic(BaseHttpRequestEntity())
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<PublicConfigResponseEntity>(context) {
                    override fun success(data: PublicConfigResponseEntity) {
                        mResult.resultPublic(data)
                    }

                    // statusCode is not passed on; only the ApiErrorModel reaches the presenter,
                    // which in turn hands the view just its message.
                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }
                })
    }

}
