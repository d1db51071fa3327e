/*
 * Base RxJava observer that unwraps ResponseWrapper replies and sends every outcome to one success
 * or failure callback. onNext treats error_code 200 as success and turns other codes into an
 * ApiErrorModel. onError classifies transport exceptions through ApiErrorType.
 */
package com.beltebex.six.network

import android.content.Context
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class ApiResponse<T>(private val context: Context) : Observer<ResponseWrapper<T>>  {

    private object Status {
        const val SUCCESS = 200
    }

    override fun onSubscribe(d: Disposable) { }

    override fun onNext(t: ResponseWrapper<T>) {
        if (t.error_code == Status.SUCCESS) {
            success(t.data)
        } else {
            var model: ApiErrorModel
            // Body codes 500, 502 and 404 get the app's localized server message; any other code,
            // e.g. 403, keeps the server's own code and error_message.
            when (t.error_code.toString()) {
                ApiErrorType.INTERNAL_SERVER_ERROR.code -> model = ApiErrorType.INTERNAL_SERVER_ERROR.getApiErrorModel(context)
                ApiErrorType.BAD_GATEWAY.code -> model = ApiErrorType.BAD_GATEWAY.getApiErrorModel(context)
                ApiErrorType.NOT_FOUND.code -> model = ApiErrorType.NOT_FOUND.getApiErrorModel(context)
                else -> model = ApiErrorModel(t.error_code.toString(), t.error_message)
            }
            failure(t.error_code.toString(), model)
        }
    }

    override fun onError(e: Throwable) {
        var type: ApiErrorType
        // For example, a failed host lookup or refused connection gives code 499 with the
        // no_network text, a socket timeout gives 408, and any other exception gives code 1.
        if (e is UnknownHostException) {
            type = ApiErrorType.NETWORK_NOT_CONNECT
        } else if (e is ConnectException) {
            type = ApiErrorType.NETWORK_NOT_CONNECT
        } else if (e is SocketTimeoutException) {
            type = ApiErrorType.CONNECTION_TIMEOUT
        } else {
            type = ApiErrorType.UNEXPECTED_ERROR
        }
        failure(type.code, type.getApiErrorModel(context))
    }

    override fun onComplete() { }

    abstract fun success(data: T)

    abstract fun failure(statusCode: String, apiErrorModel: ApiErrorModel)
}
