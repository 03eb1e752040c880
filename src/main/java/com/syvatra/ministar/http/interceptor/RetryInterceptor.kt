/*
 * Repeats the whole downstream call after each IOException until retryCount retries are used or
 * the call is cancelled; with retryCount 2, a request is tried at most three times.
 */
package com.syvatra.ministar.http.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 网络失败时重试，最多再请求 retryCount 次；0 表示不重试
 */
class RetryInterceptor(private val retryCount: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var retried = 0
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                if (retried >= retryCount || chain.call().isCanceled()) throw e
                retried++
            }
        }
    }
}
