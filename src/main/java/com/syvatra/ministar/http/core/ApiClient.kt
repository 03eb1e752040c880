/*
 * Builds one shared Retrofit ApiService over OkHttp and exposes it through a singleton. The
 * constructor calls createService with the class constants, so the first access to instance builds
 * the client and reads AppHelper's debug flag and base URL once. createService can also build
 * separate services with other timeouts, retry counts or pooling.
 */
package com.syvatra.ministar.http.core

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.http.ApiService
import com.syvatra.ministar.http.interceptor.BaseInterceptor
import com.syvatra.ministar.http.interceptor.ErrorInterceptor
import com.syvatra.ministar.http.interceptor.LogInterceptor
import com.syvatra.ministar.http.interceptor.RetryInterceptor
import com.syvatra.ministar.http.interceptor.UrlInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class ApiClient private constructor() {

    private object Holder {
        val holder = ApiClient()
    }

    private val service: ApiService = createService(TIMEOUT_SECONDS, RETRY_COUNT, true)

    companion object {
        val instance: ApiClient = Holder.holder
        // The JvmName keeps this from clashing with the getter generated for instance, so Java
        // callers see it as obtainInstance.
        @JvmName("obtainInstance") fun getInstance() = instance

        const val MAX_IDLE_CONNECTIONS = 8
        const val KEEP_ALIVE_DURATION_SECONDS: Long = 15
        // 0 disables the retry interceptor
        const val RETRY_COUNT = 0
        const val TIMEOUT_SECONDS = 15L
    }

    fun getService(): ApiService = service

    fun createService(
        timeoutSeconds: Long, retryCount: Int,
        enableConnectionPool: Boolean
    ) : ApiService {
        val builder = OkHttpClient.Builder()
            .addInterceptor(BaseInterceptor())
            .addInterceptor(UrlInterceptor())
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
        if (AppHelper.DEBUG_MODE) {
            builder.addInterceptor(LogInterceptor())
        }
        // With a positive count, OkHttp's built-in connection-failure retry is switched off,
        // leaving retries to RetryInterceptor alone.
        if (retryCount > 0) {
            builder.retryOnConnectionFailure(false)
            builder.addInterceptor(RetryInterceptor(retryCount))
        }
        if (enableConnectionPool) {
            builder.connectionPool(ConnectionPool(MAX_IDLE_CONNECTIONS, KEEP_ALIVE_DURATION_SECONDS, TimeUnit.SECONDS))
        } else {
            // Without pooling, at most one idle connection is kept alive.
            builder.connectionPool(ConnectionPool(1, KEEP_ALIVE_DURATION_SECONDS, TimeUnit.SECONDS))
        }
        // Application interceptors run in the order they are added, so ErrorInterceptor sits
        // innermost, nearest the network call.
        builder.addInterceptor(ErrorInterceptor())

        return Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(builder.build())
            .baseUrl(AppHelper.URL_API)
            .build().create(ApiService::class.java)
    }
}
