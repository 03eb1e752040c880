/*
 * Holds a reply's code, message and nullable data, plus an optional attached ResponseException
 * that marks the reply as a failure.
 */
package com.syvatra.ministar.account.bean

import com.syvatra.ministar.http.core.ApiException

class UniverseBaseResponse<T>(
    val code: Int = 0,
    val msg: String? = null,
    val data: T? = null
) {
    var apiException: ApiException.ResponseException? = null

    override fun toString(): String {
        return "code:$code, message:$msg, data:$data"
    }

    /**
     * Needs code 0 and no attached exception, so either one alone makes this false.
     */
    val isOk: Boolean
        get() = code == 0 && apiException == null

    companion object {
        /**
         * Copies the exception's code and message, leaves data null, then attaches the exception
         * itself.
         */
        fun <T> createExceptionResponse(exception: ApiException.ResponseException): UniverseBaseResponse<T> {
            return UniverseBaseResponse<T>(
                code = exception.code,
                msg = exception.message
            ).apply {
                apiException = exception
            }
        }
    }

}
