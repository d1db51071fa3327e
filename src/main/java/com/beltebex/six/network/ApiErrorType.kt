/*
 * Maps known failure kinds to a string code and a localized message resource.
 */
package com.beltebex.six.network

import android.content.Context
import androidx.annotation.StringRes
import com.beltebex.six.R

/**
 * Code used for failures that match no specific category.
 */
private const val DEFAULT_CODE: String = "1"

/**
 * The failures ApiResponse and ThirdApiResponse map a request to, each with its message.
 */
enum class ApiErrorType(val code: String, @StringRes private val messageId: Int) {
    INTERNAL_SERVER_ERROR("500", R.string.server_exception),
    BAD_GATEWAY("502", R.string.server_exception),
    NOT_FOUND("404", R.string.server_exception),
    /**
     * Timeouts and missing connectivity share the no_network message but keep distinct codes.
     */
    CONNECTION_TIMEOUT("408", R.string.no_network),
    NETWORK_NOT_CONNECT("499", R.string.no_network),
    UNEXPECTED_ERROR(DEFAULT_CODE, R.string.server_exception);

    /**
     * Resolves the message string on every call, so the text follows the given context's
     * resources.
     */
    fun getApiErrorModel(context: Context): ApiErrorModel = ApiErrorModel(code, context.getString(messageId))
}
