package com.evlatro.common.base.mvp

import androidx.lifecycle.Lifecycle

/**
 * 类名：IView.<br/>
 * 描述：MVP的V接口<br/>
 */
interface IView {

    /**
     * 获取绑定的 Lifecycle
     */
    fun lifecycle(): Lifecycle

    /**
     * 显示信息
     */
    fun showMessage(message: String?) {}

    /**
     * 显示加载
     */
    fun showLoadingView() {}

    /**
     * 显示内容
     */
    fun showContentView() {}

    /**
     * 显示 (网络)错误视图
     */
    fun showErrorView(isNoNetwork: Boolean) {}
}
