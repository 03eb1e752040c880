/*
 * Switches a WebView between its normal content and an error view, including when the network is
 * lost. buildView wraps the WebView and a lazily inflated error ViewStub in a FrameLayout. By
 * default it also registers this object with NetworkManager so that onNetworkChanged receives
 * events, and onDestroy must then be called to unregister. showErrorView hides the WebView, blanks
 * it and shows a message with a retry button that reloads only when a network is present. An
 * enabled flag, toggled by setEnable, gates every error display, whether it is called directly or
 * triggered by a network loss.
 */
package com.syvatra.ministar.web.utils

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView

import com.evlatro.common.network.NetworkManager
import com.evlatro.common.network.core.Network
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ResourceHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.web.WebViewHelper
import com.syvatra.ministar.web.view.MimiWebView

/**
 * @Description : 用于管理WebView的状态，主要处理WebView在 正常、错误页、网络变化时候的状态切换
 */
class WebViewStateMediator(private val context: Context, private val webView: WebView) {

    private var mErrorView: View? = null
    /**
     * Set only in buildView, so calling showErrorView before it throws, and the catch there
     * swallows the exception.
     */
    private lateinit var mErrorViewStub: ViewStub
    private var mEnabled = true

    fun buildView(isRegisterNetwork: Boolean = true): ViewGroup {
        val view = FrameLayout(context)
        mErrorViewStub = ViewStub(context, R.layout.base_error_view)
        view.addView(mErrorViewStub)
        // The WebView is added after the stub, so it sits above the error view; showErrorView
        // toggles both visibilities.
        view.addView(webView)
        if (isRegisterNetwork) {
            NetworkManager.getInstance().register(this)
        }
        return view
    }

    fun showErrorView(
        url: String?,
        msg: String? = null,
        msgColor: String? = null,
        onErrorListener: OnErrorListener? = null

    ) {
        if (!mEnabled) {
            return
        }
        try {
            // A ViewStub can be inflated only once, so the inflated view is cached and reused for
            // later errors.
            if (mErrorView == null) {
                mErrorView = mErrorViewStub.inflate()
            }

            mErrorView?.let {
                DLog.d("WebView", "H5加载异常！！！！！")
                it.visibility = View.VISIBLE
                webView.visibility = View.GONE
                // 加载空白页
                if (!TextUtils.isEmpty(url)) {
                    if (webView is MimiWebView) {
                        (webView as MimiWebView).replaceUrl("about:blank")
                    } else {
                        webView.loadUrl("about:blank")
                    }
                }

                if (msgColor.isNullOrEmpty()) {
                    it.findViewById<TextView>(R.id.base_common_tv).setTextColor(Color.parseColor("#8c8c8c"))
                } else {
                    it.findViewById<TextView>(R.id.base_common_tv)
                        .setTextColor(Color.parseColor(msgColor))
                }

                it.findViewById<TextView>(R.id.base_common_tv).text =
                    if (!msg.isNullOrEmpty()) msg else context.getString(R.string.base_common_load_error)
                it.findViewById<TextView>(R.id.base_common_btn).setOnClickListener { _ ->
                    DLog.d("WebView", "H5刷新，webView.url= ${webView.url} 重新加载url = $url")
                    // Without a network the tap does nothing, and the error view stays visible.
                    if (NetworkManager.getInstance().isHasNetwork()) {
                        onErrorListener?.onRefresh()
                        if (TextUtils.isEmpty(url)) {
                            webView.reload()
                        } else {
                            if (webView is MimiWebView && (webView as MimiWebView).url == "about:blank") {
                                (webView as MimiWebView).replaceUrl(url!!)
                            } else {
                                webView.loadUrl(url!!)
                            }
                        }
                        it.visibility = View.GONE
                        if (!WebViewHelper.isCanGoBack(webView)) {
                            webView.clearHistory()
                        }
                        webView.visibility = View.VISIBLE
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onDestroy() {
        NetworkManager.getInstance().unRegister(this)
    }

    fun setEnable(enabled: Boolean) {
        this.mEnabled = enabled
    }

    fun istEnable(): Boolean {
        return mEnabled
    }

    @Network
    fun onNetworkChanged(isAvailable: Boolean) {
        DLog.d("CommonNetwork", "【${this.javaClass.simpleName}】收到网络状态的变化：isAvailable = $isAvailable")
        ResourceHelper.runOnUIThread {
            // Only a network loss shows the error view; a network that comes back does not hide
            // it, so the user must tap retry.
            if (!isAvailable) {
                showErrorView(WebViewHelper.getCurValidUrl(webView))
            }
        }
    }


    interface OnErrorListener {
        fun onRefresh()
    }

}
