/*
 * Sends the login screen's network requests and reports their outcomes to mResult. Each of the
 * four public calls wraps its input in a request entity, calls the matching ApiClient service
 * method, applies NetworkScheduler.compose() and subscribes a ThirdApiResponse built with context.
 * A successful login passes the LoginResponseEntity to resultLogin. A successful history sync
 * passes only the response's error_code to resultSyncHistory. Every failure forwards the
 * ApiErrorModel to showError. The class keeps no state beyond its two constructor arguments.
 */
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

class IM(private val context: Context, private val mResult: IC.IMResult) : IC.IM {

    override fun loginEmail(email: String, password: String) {
        ApiClient.getInstance().service.loginEmail(LoginRequestEntity(email, password))
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<LoginResponseEntity>(context) {
                    override fun success(data: LoginResponseEntity) {
                        mResult.resultLogin(data)
                    }

                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }

                })
    }

    override fun loginFacebook(access_token: String) {
        ApiClient.getInstance().service.loginFacebook(FacebookLoginRequestEntity(access_token))
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<LoginResponseEntity>(context) {
                    override fun success(data: LoginResponseEntity) {
                        mResult.resultLogin(data)
                    }

                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }

                })
    }

    override fun loginGoogle(id_token: String) {
        ApiClient.getInstance().service.loginGoogle(GoogleLoginRequestEntity(id_token))
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<LoginResponseEntity>(context) {
                    override fun success(data: LoginResponseEntity) {
                        mResult.resultLogin(data)
                    }

                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }

                })
    }

    override fun syncHistory() {
        // The request body is the local reading history, flattened by getHistory before the call
        // is made.
        ApiClient.getInstance().service.syncHistory(SyncHistoryRequestEntity(getHistory()))
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                    override fun success(data: BaseHttpResponseEntity) {
                        mResult.resultSyncHistory(data.error_code)
                    }

                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }

                })
    }

    /**
     * Joins each history entry's chapter_id with commas and leaves no trailing comma. Ids 12, 15
     * and 20 give "12,15,20", and an empty history gives an empty string.
     */
    private fun getHistory(): String {
        val history = DBUtils.getInstance().readHistory
        val sb = StringBuilder()
        history.indices.forEach {
            // The !! throws if readHistory holds a null entry.
            sb.append(history[it]!!.chapter_id)
            if (it != history.size - 1) {
                sb.append(",")
            }
        }
        return sb.toString()
    }
}
