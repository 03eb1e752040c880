/*
 * Contract for a ViewBinding fragment: getViewBinding inflates the binding and initView sets it
 * up, while loadData and updateContentData default to no-ops for implementers to override.
 */
package com.evlatro.common.base.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * 类名：IFragment.<br/>
 * 描述：Fragment方法的封装<br/>
 */
interface IFragment<V : ViewBinding> {

    /**
     * 初始化 ViewBinding
     */
    fun getViewBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): V
    fun initView(viewBinding: V, savedInstanceState: Bundle?)

    /**
     * 获取数据
     */
    fun loadData() {}

    /**
     * 当数据返回且布局需要刷新时触发
     */
    fun updateContentData(viewBinding: V) {}
}
