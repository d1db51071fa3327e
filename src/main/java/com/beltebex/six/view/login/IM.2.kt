package com.beltebex.six.view.login

import android.content.Context

import com.beltebex.six.entity.base.BaseHttpResponseEntity
import com.beltebex.six.entity.common.LoginResponseEntity
import com.beltebex.six.entity.login.FacebookLoginRequestEntity
import com.beltebex.six.entity.login.GoogleLoginRequestEntity
import com.beltebex.six.entity.login.LoginRequestEntity
import com.beltebex.six.entity.login.SyncHistoryRequestEntity
import com.beltebex.six.network.ApiClient
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.network.NetworkScheduler
import com.beltebex.six.network.ThirdApiResponse
import com.beltebex.six.utils.DBUtils

/**
 * Each request reports back only through mResult: success goes to a result method and failure goes
 * to showError. The status code is not used.
 */
class IM(private val context: Context, private val mResult: IC.IMResult) : IC.IM {
    override
    fun loginEmail(email: String, password: String) {
        ApiClient.getInstance().service
                .loginEmail(LoginRequestEntity(email, password))
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<LoginResponseEntity>(context) {
                    override
                    fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }

                    override
                    fun success(data: LoginResponseEntity) {
                        mResult.resultLogin(data)
                    }
                })
    }

    override
    fun loginFacebook(access_token: String) {
        ApiClient.getInstance().service
                .loginFacebook(FacebookLoginRequestEntity(access_token))
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<LoginResponseEntity>(context) {
                    override
                    fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }

                    override
                    fun success(data: LoginResponseEntity) {
                        mResult.resultLogin(data)
                    }
                })
    }

    override
    fun loginGoogle(id_token: String) {
        ApiClient.getInstance().service
                .loginGoogle(GoogleLoginRequestEntity(id_token))
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<LoginResponseEntity>(context) {
                    override
                    fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }

                    override
                    fun success(data: LoginResponseEntity) {
                        mResult.resultLogin(data)
                    }
                })
    }

    override
    fun syncHistory() {
        ApiClient.getInstance().service
                .syncHistory(SyncHistoryRequestEntity(getHistory()))
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                    override
                    fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }

                    override
                    fun success(data: BaseHttpResponseEntity) {
                        // The error_code is forwarded as is, even on the success path.
                        mResult.resultSyncHistory(data.error_code)
                    }
                })
    }

    private
    /**
     * Joins the chapter ids of the stored read history with commas and no trailing comma: ids 3, 7
     * and 9 give "3,7,9". Empty history gives "".
     */
    fun getHistory(): String {
        val realm = DBUtils.getInstance()
        val readHistory = realm.readHistory
        val comma = StringBuilder()
        for (i in 0 until readHistory.size) {
            // A null entry in the read history throws here.
            comma.append(readHistory[i]!!.chapter_id)
            if (i != readHistory.size - 1) {
                comma.append(",")
            }
        }
        return comma.toString()
    }
}
