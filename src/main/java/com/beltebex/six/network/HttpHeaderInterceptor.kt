package com.beltebex.six.network

import com.beltebex.six.http.APIConstants
import okhttp3.Interceptor

/**
 * Adds the JSON content type, as HttpUtils sends it, to every Retrofit request.
 */
class HttpHeaderInterceptor {

    val headerInterceptor = Interceptor { chain ->
        chain.proceed(chain.request().newBuilder().header("Content-Type", APIConstants.REQUEST_DATA_TYPE).build())
    }
}
