/*
 * Full-screen overlay that switches between a loading indicator and an error panel whose button
 * asks the registered listener to refresh.
 */
package com.syvatra.ministar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.syvatra.ministar.databinding.ViewPageLoadingBinding

/**
 * 全屏加载中和加载失败布局
 */
class PageLoadingView(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {
    private val mBinding = ViewPageLoadingBinding.inflate(LayoutInflater.from(context),this,true)
    private var mOnPageLoadingListener: OnPageLoadingListener? = null

    interface OnPageLoadingListener{
        fun onRefresh()
    }

    /**
     * A later call replaces the earlier listener; with none set, the retry button does nothing.
     */
    fun setOnPageLoadingListener(listener: OnPageLoadingListener){
        mOnPageLoadingListener = listener
    }


    fun hide(){
        visibility = View.GONE
    }

    /**
     * Only swaps the inner views and does not make this view visible; showError does both.
     */
    fun showLoading(){
        mBinding.baseCommonLoading.showLoading()
        mBinding.baseCommonError.root.visibility = View.GONE
    }


    fun showError(){
        visibility = View.VISIBLE
        mBinding.baseCommonLoading.hideLoading()
        mBinding.baseCommonError.root.visibility = View.VISIBLE
    }


    init {
        mBinding.baseCommonError.baseCommonBtn.setOnClickListener {
            mOnPageLoadingListener?.onRefresh()
        }
    }
}
