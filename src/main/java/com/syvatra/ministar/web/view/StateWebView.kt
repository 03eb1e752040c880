/*
 * Builds a plain WebView that installs its own client in its only constructor. Every error
 * delivered through the deprecated errorCode/description/failingUrl callback is logged and then
 * passed as the failing URL to the optional listener set by setOnWebViewListener.
 */
package com.syvatra.ministar.web.view

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evlatro.common.util.DLog
import com.syvatra.ministar.web.utils.OnWebViewListener

class StateWebView : WebView {

    private var mOnWebViewListener: OnWebViewListener? = null

    constructor(context: Context) : super(context) {
        this.webViewClient = StateWebViewClient()
    }

    fun setOnWebViewListener(listener: OnWebViewListener): StateWebView {
        this.mOnWebViewListener = listener
        return this
    }

    /**
     * The client is inner, so it reads the outer view's mOnWebViewListener directly and always
     * sees the latest one set.
     */
    private inner class StateWebViewClient : WebViewClient() {
        @Deprecated("Deprecated in Java")
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            DLog.w(
                "WebView",
                "StateWebView >> onReceivedError errorCode: $errorCode, description: $description, failingUrl: $failingUrl"
            )
            // With no listener set, the error is only logged.
            mOnWebViewListener?.onLoadError(failingUrl)
        }
    }
}
