/*
 * Configures a WebView in its init block for JavaScript, DOM storage, multiple windows and pinch
 * zoom without native buttons, with file and content access turned off. It also registers
 * MimiWebViewBridge under the page name MimiWebView and installs its own client. On each page
 * start other than about:blank, the client schedules a script that sets window.userAndEnv from
 * WebViewHelper.getUserAndEnv(). On a main-frame load error, the client reports the URL to the
 * listener only if WebViewHelper.isCanGoBack returns false. Native code talks to the page through
 * sendMsgToWeb, which dispatches a 'miniMessage' event on document. The listener is cleared on
 * detach, so it has to be set again after the view is reattached.
 */
package com.syvatra.ministar.web.view

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ResourceHelper
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.web.WebViewHelper
import com.syvatra.ministar.web.bridge.MimiWebViewBridge
import com.syvatra.ministar.web.utils.OnWebViewListener
import org.json.JSONException
import org.json.JSONObject

class MimiWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    private var mOnWebViewListener: OnWebViewListener? = null

    init {
        //放大缩小功能
        settings.builtInZoomControls = true
        //禁用原生ui缩放按钮
        settings.displayZoomControls = false
        // DOM 标准存储系统
        settings.domStorageEnabled = true
        //允许 window.open 打开一个新窗口
        settings.setSupportMultipleWindows(true)
        //内容操作
        settings.allowFileAccess = false
        settings.allowContentAccess = false
        // 用于设置声音和视频文件是否需要用户手动点击后才开始播放。
        // false表示用户不需要手动点击就可以自动播放媒体文件。
        settings.mediaPlaybackRequiresUserGesture = false
        // 设置 是否支持js
        settings.javaScriptEnabled = true
        // 设置开启 js window.open
        settings.javaScriptCanOpenWindowsAutomatically = true
        // 设置 load 的图片资源
        settings.blockNetworkImage = false
        // 设置 H5 页面 混合模式
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // 设置Web 页面内 字体大小 , 默认值为 100
        settings.textZoom = 100
        // 设置 是否 允许通过 file url 加载的 , Javascript 读取本地文件
        settings.allowFileAccessFromFileURLs = false
        // 设置 是否 允许通过 file url 加载的 , Javascript 可以发起任意的原始资源的 网络请求
        settings.allowUniversalAccessFromFileURLs = false
        //开启debug模式
        setWebContentsDebuggingEnabled(AppHelper.DEBUG_MODE)
        // The bridge is handed this view, and page scripts reach it through the global name
        // MimiWebView.
        addJavascriptInterface(MimiWebViewBridge(this), "MimiWebView")
        // This assignment goes through the setWebViewClient override below, which only delegates
        // to super.
        webViewClient = MimiWEbViewClient()
    }

    fun getWebViewListener(): OnWebViewListener? {
        return mOnWebViewListener
    }

    /**
     * 替换url
     * 模拟 location.replace(url)
     */
    fun replaceUrl(url: String) {
        // JSONObject.quote turns the URL into a quoted, escaped JS string literal, so quotes or
        // backslashes in it stay inside the string; location.replace swaps the current history
        // entry instead of pushing a new one.
        val js = "(function () {location.replace(${JSONObject.quote(url)})})()"
        evaluateJavascript(js, null)
    }

    override fun setWebViewClient(client: WebViewClient) {
        super.setWebViewClient(client)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Once this runs, onReceivedError finds no listener and reports nothing until
        // setOnWebViewListener is called again.
        mOnWebViewListener = null
    }

    /**
     * The class is not inner, so it reaches the view only through the view parameter, after
     * checking that it is a MimiWebView.
     */
    private class MimiWEbViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            if ("about:blank" != url) {
                if (view is MimiWebView) {
                    view.setInjectedJavaScriptBeforeContentLoaded()
                }
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            if (view is MimiWebView && request?.isForMainFrame == true) {
                val listener = view.getWebViewListener()
                if (listener != null) {
                    // If there is history to go back to, the error is swallowed, so the listener
                    // hears only about failures with nowhere to return.
                    if (WebViewHelper.isCanGoBack(view)) {
                        return
                    }
                    listener.onLoadError(request?.url.toString())
                }
            }

        }
    }

    /**
     * 从页面内容加载前注入
     */
    private fun setInjectedJavaScriptBeforeContentLoaded() {
        var js: JSONObject? = null
        val userAndEnv = WebViewHelper.getUserAndEnv()
        if (userAndEnv != null) {
            js = JSONObject(userAndEnv)
        }
        // When getUserAndEnv returns null, js stays null, and Kotlin's toString on a null receiver
        // yields "null", so the page gets window.userAndEnv=null.
        val injectScript = "window.userAndEnv=" + js.toString()
        if (settings.javaScriptEnabled) {
            if (!TextUtils.isEmpty(injectScript)) {
                // The script runs 100 ms later on the UI thread, and setTimeout with 0 defers the
                // assignment once more to the page's next task.
                ResourceHelper.runOnUIThreadDelayed({
                    val script = "setTimeout(()=>{$injectScript;},0);"
                    evaluateJavascript(script, null)
                }, 100)
            }
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setOnWebViewListener(listener: OnWebViewListener?): MimiWebView {
        this.mOnWebViewListener = listener
        return this
    }

    fun sendMsgToWeb(
        type: String,
        seq: Int,
        callbackData: Map<String, Any?>?,
        code: Int = 0,
        msg: String? = null
    ) {
        try {
            var compositeData = HashMap<String, Any?>()
            compositeData["code"] = code
            // Code 0 always gives "success" and code 2 gives "data format error", both ignoring
            // msg; any other code uses msg, e.g. code 5 with msg null gives "unknown error".
            compositeData["msg"] = when (code) {
                0 -> {
                    "success"
                }
                2 -> {
                    "data format error"
                }
                else -> {
                    msg ?: "unknown error"
                }
            }
            if (callbackData != null) {
                compositeData["data"] = callbackData
            }
            val map = HashMap<String, Any?>()
            map["type"] = type
            map["seq"] = seq
            map["compositeData"] = compositeData
            var data = JSONObject()
            // The envelope is serialized to a string before being stored under "data", so the
            // event's data is JSON text the page must parse, e.g. {"data":"{\"type\":...}"}.
            data.put("data", JSONObject(map).toString())
            DLog.i(TAG, "sendMsgToWeb >> data = $data")
            // $data is inlined as an object literal; if the MessageEvent constructor throws, the
            // fallback uses initMessageEvent, where origin, lastEventId and source are undefined.
            val script = "(function () {var event;var data = $data;try {event = new MessageEvent('miniMessage', data);} catch (e) {event = document.createEvent('MessageEvent');event.initMessageEvent('miniMessage', true, true, data.data, data.origin, data.lastEventId, data.source);}document.dispatchEvent(event);})();"
            evaluateJavascript(script, null)
        } catch (e: JSONException) {
            DLog.e(TAG, "sendMsgToWeb >> e = ${e.message}")
        }
    }

    private val TAG = "WebView"
}
