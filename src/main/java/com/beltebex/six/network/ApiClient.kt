/*
 * Holds one app-wide Retrofit service built on OkHttp, Gson conversion and RxJava2 call adapters.
 * Because service is lateinit, init must run before service is read. init builds a client with
 * 8-second timeouts, a header interceptor and an in-memory per-host cookie jar, then creates
 * ApiService.
 */
package com.beltebex.six.network

import com.beltebex.six.http.ServerInterface
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient private constructor() {

    /**
     * The holder object and the lazy property both delay construction until first access.
     */
    private object Holder {
        val INSTANCE : ApiClient = ApiClient()
    }

    companion object {
        /**
         * Java sees this getter as instance(); getInstance is also exposed as a static method.
         */
        @get:JvmName("instance")
        val instance : ApiClient by lazy { Holder.INSTANCE }

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * Cookies live only in memory, keyed by host; each response replaces that host's whole list,
     * and a host with no entry sends none.
     */
    private val cookieStore = ConcurrentHashMap<String, List<Cookie>>()

    @get:JvmName("service")
    lateinit var  service : ApiService

    fun getService() = service

    fun init() {
        val httpClient: OkHttpClient = OkHttpClient().newBuilder()
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(HttpHeaderInterceptor().headerInterceptor)
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .writeTimeout(8, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .cookieJar(object : CookieJar{
                    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                        cookieStore[url.host()] = cookies
                    }
                    override fun loadForRequest(url: HttpUrl): List<Cookie> {
                        return cookieStore[url.host()] ?: ArrayList()
                    }
                }).build()

        val retrofit : Retrofit = Retrofit.Builder()
                .baseUrl(ServerInterface.getServerApi2(""))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build()

        service = retrofit.create(ApiService::class.java)
    }
}
