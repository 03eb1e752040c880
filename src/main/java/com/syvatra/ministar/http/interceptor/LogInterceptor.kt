/*
 * Logs each request's method and URL. It then logs either the failure, before rethrowing it, or
 * the response code, the time taken in milliseconds and up to 64 KiB of the body.
 */
package com.syvatra.ministar.http.interceptor

import com.evlatro.common.util.DLog
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 调试日志：请求地址、响应码、耗时与响应内容
 */
class LogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        DLog.d(TAG, "--> ${request.method} ${request.url}")
        val startNs = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            DLog.w(TAG, "<-- HTTP FAILED: ${request.url} # e = $e")
            throw e
        }
        // Integer division turns nanoseconds into whole milliseconds; 2,500,000 ns is logged as
        // 2ms.
        val tookMs = (System.nanoTime() - startNs) / 1_000_000
        // peekBody leaves the body unread for the caller.
        val body = response.peekBody(MAX_LOG_BODY).string()
        DLog.d(TAG, "<-- ${response.code} ${request.url} (${tookMs}ms) $body")
        return response
    }

    companion object {
        private const val TAG = "HttpHelper"
        private const val MAX_LOG_BODY = 64 * 1024L
    }
}
