/*
 * Rewrites the URL of requests whose path starts with /api/ through ParamHelper.signUrl, passing
 * the body as UTF-8 text. Multipart or absent bodies are passed as null. Requests that already
 * carry a sign parameter pass unchanged, so a request is signed only once.
 */
package com.syvatra.ministar.http.interceptor

import com.syvatra.ministar.http.utils.ParamHelper
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response
import okio.Buffer

/**
 * 为 /api/ 接口的地址加上签名（sign_ver、request_id、timestamp、sign），签名包含请求 body
 */
class UrlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!request.url.encodedPath.startsWith(SIGN_PATH) || request.url.queryParameter("sign") != null) {
            return chain.proceed(request)
        }
        val body = request.body
        val params = if (body == null || body is MultipartBody) {
            null
        } else {
            // Writing into a Buffer copies the body's bytes without sending the request.
            Buffer().also { body.writeTo(it) }.readUtf8()
        }
        val signedUrl = ParamHelper.signUrl(request.url.toString(), params, SIGN_KEY)
        return chain.proceed(request.newBuilder().url(signedUrl).build())
    }

    companion object {
        private const val SIGN_PATH = "/api/"
        private const val SIGN_KEY = "API_SIGN_KEY_PLACEHOLDER"
    }
}
