/*
 * Models a JSON response envelope and lets a local failure travel in the same shape, so callers
 * check isOk either way.
 */
package com.syvatra.ministar.http.bean

import com.syvatra.ministar.http.core.ApiException

data class BaseResponse<T>(
    val code: Int = 0,
    val message: String? = null,
    val data: T? = null,
    val msg: String? = null
) {

    /**
     * Set only by createExceptionResponse; any non-null value makes isOk false even when code is
     * 0.
     */
    var apiException: ApiException.ResponseException? = null

    val isOk: Boolean
        get() {
            return code == 0 && apiException == null
        }

    val tipMessage: String get() {
        return message ?: msg ?: ""
    }

    companion object {
        fun <T> createExceptionResponse(exception: ApiException.ResponseException): BaseResponse<T> = BaseResponse<T>(exception.code, exception.message).apply {
            this.apiException = exception
        }
    }

    override fun toString(): String {
        return "code:$code, message:$message, data:$data, msg:$msg"
    }

}
