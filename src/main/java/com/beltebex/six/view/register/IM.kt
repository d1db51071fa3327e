/*
 * Sends the registration screen's three requests through ApiClient's service. Each is piped
 * through NetworkScheduler.compose() and subscribed with a ThirdApiResponse bound to the held
 * context. Every failure goes to mResult.showError with only the ApiErrorModel, so the callback
 * alone does not reveal which request failed. Successes map one to one onto resultOfCheckEmail,
 * resultOfCheckUsername and resultOfRegister, and only registration passes data along. No method
 * depends on another, so the caller decides the order.
 */
package com.beltebex.six.view.register

import android.content.Context
import com.beltebex.six.entity.base.BaseHttpResponseEntity
import com.beltebex.six.entity.common.LoginResponseEntity
import com.beltebex.six.entity.register.RegisterCheckEmailRequestEntity
import com.beltebex.six.entity.register.RegisterCheckUsernameRequestEntity
import com.beltebex.six.entity.register.RegisterRequestEntity
import com.beltebex.six.network.ApiClient
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.network.NetworkScheduler
import com.beltebex.six.network.ThirdApiResponse

class IM(private val context: Context, private val mResult: IC.IMResult) : IC.IM {
    override fun checkEmail(email: String) {
        // The address is wrapped in RegisterCheckEmailRequestEntity; the response body is dropped,
        // and only the fact of success reaches mResult.
        ApiClient.instance.service.checkEmail(RegisterCheckEmailRequestEntity(email))
            .compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                override fun success(data: BaseHttpResponseEntity) {
                    mResult.resultOfCheckEmail()
                }

                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }

            })
    }

    override fun checkUsername(username: String) {
        // Same pattern as checkEmail, with the name wrapped in RegisterCheckUsernameRequestEntity
        // and the body likewise discarded.
        ApiClient.instance.service.checkUsername(RegisterCheckUsernameRequestEntity(username))
            .compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                override fun success(data: BaseHttpResponseEntity) {
                    mResult.resultOfCheckUsername()
                }

                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }

            })

    }

    override fun doRegister(email: String, user_name: String, password: String, retry_password: String) {
        // Arguments go into RegisterRequestEntity in parameter order. The reply is typed
        // LoginResponseEntity, so a successful registration yields the same shape as a login and
        // is passed on whole.
        ApiClient.instance.service.register(RegisterRequestEntity(email, user_name, password, retry_password))
            .compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<LoginResponseEntity>(context) {
                override fun success(data: LoginResponseEntity) {
                    mResult.resultOfRegister(data)
                }

                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }

            })


    }
}
