/*
 * Lets IOExceptions pass unchanged and wraps any RuntimeException from the rest of the chain in an
 * IOException that names the request URL and keeps the original exception as its cause.
 */
package com.syvatra.ministar.http.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 把请求链中的非 IO 异常转为 IOException，使其走请求的失败回调（由 ApiException 处理），
 * 而不是在 OkHttp 的线程中抛出
 */
class ErrorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            throw e
        } catch (e: RuntimeException) {
            throw IOException("request failed: ${chain.request().url}", e)
        }
    }
}
