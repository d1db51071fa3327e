/*
 * Adapts RxJava Observer callbacks into two abstract hooks, success and failure, which subclasses
 * implement, using the Context to build error models. A BaseHttpResponseEntity passes only when
 * its error_code equals "success". HTTP and network exceptions are mapped to ApiErrorType codes,
 * and subscribe and complete events are ignored.
 */
package com.beltebex.six.network

import android.content.Context

import com.beltebex.six.entity.base.BaseHttpResponseEntity

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

abstract class ThirdApiResponse<T>(private val context: Context) : Observer<T> {

	override fun onSubscribe(d: Disposable) {

	}

	override fun onNext(t: T) {
		// Other response types skip the status check and always count as success.
		if (t is BaseHttpResponseEntity) {
			if (t.error_code == Status.SUCCESS) {
				success(t)
			} else {
				failure(t.error_code,
						ApiErrorModel(t.error_code, t.error_msg)
				)
			}
		} else {
			success(t)
		}
	}

	override fun onError(e: Throwable) {
		if (e is HttpException) {
			val apiErrorModel: ApiErrorModel
			// The HTTP status is compared as text; for example, 404 becomes "404" before matching
			// ApiErrorType codes. Unmatched statuses get the "999" model.
			apiErrorModel = when (e.code().toString()) {
				ApiErrorType.INTERNAL_SERVER_ERROR.code -> ApiErrorType.INTERNAL_SERVER_ERROR.getApiErrorModel(context)
				ApiErrorType.BAD_GATEWAY.code -> ApiErrorType.BAD_GATEWAY.getApiErrorModel(context)
				ApiErrorType.NOT_FOUND.code -> ApiErrorType.NOT_FOUND.getApiErrorModel(context)
				else -> otherError(e)
			}
			// The reported code is the raw HTTP status, even with the "999" fallback model.
			failure(e.code().toString(), apiErrorModel)
		} else {
			val errorType = when (e) {
				is UnknownHostException -> ApiErrorType.NETWORK_NOT_CONNECT
				is ConnectException -> ApiErrorType.NETWORK_NOT_CONNECT
				is SocketTimeoutException -> ApiErrorType.CONNECTION_TIMEOUT
				else -> ApiErrorType.UNEXPECTED_ERROR
			}

			failure(errorType.code, errorType.getApiErrorModel(context))
		}
	}

	override fun onComplete() {
	}

	private fun otherError(e: HttpException): ApiErrorModel {
		val otherError = ApiErrorModel(
				"999",
				"unknown error"
		)

		return otherError
	}

	private object Status {
		const val SUCCESS = "success"
	}

	abstract fun success(data: T)

	abstract fun failure(statusCode: String, apiErrorModel: ApiErrorModel)
}
