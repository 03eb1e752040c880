/*
 * Builds the Retrofit service for the account endpoints on top of an OkHttp client with 15-second
 * timeouts, a fixed chain of interceptors and a small connection pool. The service is created
 * once, when an instance is constructed, and getService hands it out, so each UniverseApiClient
 * owns its own client and pool.
 */
package com.syvatra.ministar.account.core.api

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.http.interceptor.BaseInterceptor
import com.syvatra.ministar.http.interceptor.ErrorInterceptor
import com.syvatra.ministar.http.interceptor.LogInterceptor
import com.syvatra.ministar.http.interceptor.RetryInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class UniverseApiClient {
    private val service = createService()
    private fun createService(): UniverseApiService {
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(BaseInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
        // Request logging is added only in debug mode. It sits after BaseInterceptor, so it sees
        // requests as that interceptor leaves them.
        if (AppHelper.DEBUG_MODE) {
            httpClient.addInterceptor(LogInterceptor())
        }
        // OkHttp's built-in retry on connection failure is turned off, which leaves retry handling
        // to RetryInterceptor.
        httpClient.retryOnConnectionFailure(false)
        httpClient.addInterceptor(RetryInterceptor(0))
        // Keeps at most 8 idle connections and evicts each one after 15 idle seconds.
        httpClient.connectionPool(ConnectionPool(8, 15, TimeUnit.SECONDS))
        httpClient.addInterceptor(ErrorInterceptor())
        // The coroutine call adapter lets service methods return Deferred, and Gson turns JSON
        // bodies into the response beans.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(httpClient.build())
            .baseUrl(AppHelper.URL_ACCOUNT)
            .build()
            .create(UniverseApiService::class.java)
    }

    fun getService() = service
}
