/*
 * Sends email-bind and email-check requests through the shared ApiClient service, runs each
 * through NetworkScheduler's transformer, and reports the outcome to mResult. Either call's
 * failure goes to showError, and success returns the caller's own arguments rather than anything
 * from the response body.
 */
package com.beltebex.six.view.bind.email

import android.content.Context
import com.beltebex.six.entity.base.BaseHttpResponseEntity
import com.beltebex.six.entity.bind.email.EntityReqBindEmail
import com.beltebex.six.entity.register.RegisterCheckEmailRequestEntity
import com.beltebex.six.network.ApiClient
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.network.NetworkScheduler
import com.beltebex.six.network.ThirdApiResponse

/**
 * 绑定邮箱 业务逻辑
 */
class IM(private val context: Context, private val mResult: IC.IMResult) : IC.IM {
    override fun bindEmail(email: String, password: String) {
        ApiClient.getInstance().service.bindEmail(EntityReqBindEmail(email, password))
                .compose(NetworkScheduler.compose()).subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                    // statusCode is dropped; only the error model reaches the result callback.
                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }

                    override fun success(data: BaseHttpResponseEntity) {
                        // The response body is never read: reaching success alone counts as a
                        // completed bind, and the submitted email is reported back.
                        mResult.resultOfBindEmail(email)
                    }
                })
    }

    override fun checkEmail(email: String, password: String) {
        // Only the email is sent; password stays captured in the callback below so
        // resultOfCheckEmail receives both values.
        ApiClient.getInstance().service.checkEmail(RegisterCheckEmailRequestEntity(email))
                .compose(NetworkScheduler.compose()).subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }

                    override fun success(data: BaseHttpResponseEntity) {
                        mResult.resultOfCheckEmail(email , password)
                    }
                })
    }
}
