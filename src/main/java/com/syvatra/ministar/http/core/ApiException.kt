/*
 * Turns any throwable from a request into a ResponseException that holds a numeric code and a
 * user-facing message, and lets that exception show itself as a toast. handleException is the
 * entry point. Server-reported errors keep their own code and HTTP errors use the status code.
 * Everything else is classified by type in requestException into the fixed 1110xx codes.
 */
package com.syvatra.ministar.http.core

import com.google.gson.JsonParseException
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.http.utils.CodeHelper
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.text.ParseException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException
import retrofit2.HttpException

object ApiException {
    private const val REQUEST_CODE_UNKNOWN = 111000
    private const val REQUEST_CODE_PARSE_ERROR = 111001
    private const val REQUEST_CODE_NETWORK_ERROR = 111002
    private const val REQUEST_CODE_SSL_ERROR = 111005
    private const val REQUEST_CODE_TIMEOUT_ERROR = 111006
    private const val REQUEST_CODE_CANCEL = 111007

    /**
     * The message is a var so that classification code can replace it after construction.
     */
    class ResponseException(
        e: Throwable? = null,
        val code: Int,
        override var message: String = ""
    ) : Exception(e) {

        fun showToast(newMsg: String? = null, isShowCode: Boolean = false) {
            // A non-empty newMsg replaces the stored message; for example, message "Timeout", code
            // 111006 and isShowCode give "Timeout(@111006)".
            val msgBuilder = if (newMsg?.isNotEmpty() == true) {
                StringBuilder(newMsg)
            } else {
                StringBuilder(message)
            }

            if (isShowCode) {
                msgBuilder.append("(@${code})")
            }

            // Nothing is shown when both texts are empty and no code was appended.
            if (msgBuilder.isNotEmpty()) {
                ToastManager.getInstance().showToast(msgBuilder.toString())
            }
        }

        fun showCodeToast() {
            // Toasts the text CodeHelper gives for code, and falls back to message when that text
            // is null or empty.
            showToast(CodeHelper.transCodeMsg(code))
        }
    }

    fun handleException(e: Throwable): ResponseException {
        DLog.w("HttpHelper", "handleException >> e = $e")
        return when (e) {
            is ServerException -> ResponseException(e, e.code, e.message ?: "")
            // HTTP Error
            is HttpException -> ResponseException(e, e.code(), ResourceHelper.getString(R.string.http_error))
            else -> requestException(e)
        }
    }

    private fun requestException(throwable: Throwable): ResponseException = when (throwable) {
        is JsonParseException, is JSONException, is ParseException -> ResponseException(throwable, REQUEST_CODE_PARSE_ERROR, ResourceHelper.getString(R.string.http_parse_error))
        // Connect Error
        is ConnectException -> ResponseException(throwable, REQUEST_CODE_NETWORK_ERROR, ResourceHelper.getString(R.string.http_connect_error))
        // SSL Error
        is SSLHandshakeException -> ResponseException(throwable, REQUEST_CODE_SSL_ERROR, ResourceHelper.getString(R.string.http_certificate_error))
        // Timeout
        is SocketTimeoutException -> ResponseException(throwable, REQUEST_CODE_TIMEOUT_ERROR, ResourceHelper.getString(R.string.http_connect_timeout))
        // Cancel
        is CancellationException -> ResponseException(throwable, REQUEST_CODE_CANCEL, ResourceHelper.getString(R.string.http_request_cancel))
        else -> ResponseException(throwable, REQUEST_CODE_UNKNOWN, ResourceHelper.getString(R.string.http_connect_error))
    }.apply {
        // Every result then has its message replaced by the generic http_error string, so only the
        // code tells the cases apart.
        this.message = ResourceHelper.getString(R.string.http_error)
    }

    class ServerException : RuntimeException() {
        /**
         * Both fields default to 0 and null, and handleException maps a null message to an empty
         * string.
         */
        var code = 0
        override var message: String? = null
    }
}
