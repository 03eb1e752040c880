/*
 * Copies each common header from ParamHelper onto the outgoing request only when the request lacks
 * a header of that name, so a header set on a single call wins over the shared one.
 */
package com.syvatra.ministar.http.interceptor

import com.syvatra.ministar.http.utils.ParamHelper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 添加公共请求头（MN-PAYLOAD、MN-AUTH 等），请求自带的同名头不被覆盖
 */
class BaseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        for ((name, value) in ParamHelper.commonHeader()) {
            if (request.header(name) == null) {
                builder.header(name, value)
            }
        }
        return chain.proceed(builder.build())
    }
}
