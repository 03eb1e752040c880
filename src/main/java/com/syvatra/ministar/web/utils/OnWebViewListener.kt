package com.syvatra.ministar.web.utils

import com.syvatra.ministar.web.bean.WebViewBridgeBean

/**
 * 描述：WebView监听器
 */
interface OnWebViewListener {

    /**
     *加载失败
     */
    fun onLoadError(url: String)

    /**
     * 结束页面
     */
    fun onFinish() {}

    /**
     * 设置页面title
     * @param showTitle 是否显示headlayout
     * @param title 头部title
     * @param showBack 是否显示返回按钮
     * @param showClose 是否显示关闭按钮
     * @param needBackCallback 是否需要回调onFinish回调
     * @param needCloseCallback 是否需要回调onFinish回调
     */
    fun onSetTitle(
        showTitle: Boolean, title: String, showBack: Boolean,
        showClose: Boolean, needBackCallback: Boolean, needCloseCallback: Boolean
    ) {

    }

    /**
     * 设置页面横竖屏
     * @param isHorizontal 是否横屏
     */
    fun onSetHorizontal(isHorizontal: Boolean) {

    }

    /**
     * Empty by default, so a listener that shows no skeleton need not override it.
     */
    fun onCloseSkeleton() {

    }

    /**
     * 获取页面数据
     */
    fun onGetPageData(bean: WebViewBridgeBean) {}

}
