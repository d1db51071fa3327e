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

/**
 * Register model. Each request reports only through mResult: a success goes to the matching result
 * method, and a failure goes to showError.
 */
class IM(private val context: Context, private val mResult: IC.IMResult) : IC.IM {
    override fun checkEmail(email: String) {
        // checkEmail and checkUsername only signal success. Their response body is not passed on.
        ApiClient.getInstance().service.checkEmail(
                RegisterCheckEmailRequestEntity(email)
        ).compose(NetworkScheduler.compose()).subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
            override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                mResult.showError(apiErrorModel)
            }

            override fun success(data: BaseHttpResponseEntity) {
                mResult.resultOfCheckEmail()
            }
        })
    }

    override fun checkUsername(username: String) {
        ApiClient.getInstance().service.checkUsername(
                RegisterCheckUsernameRequestEntity(username)
        ).compose(NetworkScheduler.compose()).subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
            override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                mResult.showError(apiErrorModel)
            }

            override fun success(data: BaseHttpResponseEntity) {
                mResult.resultOfCheckUsername()
            }
        })
    }

    /**
     * All four fields are sent in one RegisterRequestEntity. The returned LoginResponseEntity is
     * passed to mResult unchanged.
     */
    override fun doRegister(email: String, user_name: String, password: String, retry_password: String) {
        ApiClient.getInstance().service.register(
                RegisterRequestEntity(email, user_name, password, retry_password)
        ).compose(NetworkScheduler.compose()).subscribe(object : ThirdApiResponse<LoginResponseEntity>(context) {
            // statusCode is dropped. Only the ApiErrorModel reaches the presenter.
            override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                mResult.showError(apiErrorModel)
            }

            override fun success(data: LoginResponseEntity) {
                mResult.resultOfRegister(data)
            }
        })
    }
}
