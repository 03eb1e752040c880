/*
 * Immutable message record for the WebView bridge: a type, a sequence number and a WebView id,
 * plus an optional data map and tag; result codes are companion constants.
 */
package com.syvatra.ministar.web.bean

import com.evlatro.common.bean.BaseBean

import java.util.HashMap

data class WebViewBridgeBean(
    val type: String,
    val seq: Int,
    val webViewId: String,
    val compositeData: CompositeData? = null,
) : BaseBean() {
    data class CompositeData(
        val data: HashMap<String, Any>? = null,
        val tag: String? = null,
    ) : BaseBean()

    companion object {
        const val CODE_SUCCESS = 0
        const val CODE_ERROR = 1
        const val CODE_ERROR_DATA = 2
    }
}
