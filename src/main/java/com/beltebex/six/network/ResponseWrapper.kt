/*
 * Generic envelope pairing a server error code and message with a typed data payload.
 */
package com.beltebex.six.network

data class ResponseWrapper<T>(
        var error_code: Int,
        var error_message: String,
        var data: T
)
