/*
 * Routes touches by the enabled flag: an enabled view uses the refresh layout's own dispatch, and
 * a disabled one sends touches through superDispatchTouchEvent instead.
 */
package com.evlatro.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 下拉刷新控件扩展. 支持下拉刷新开关
 */
class ExSmartRefreshLayout : SmartRefreshLayout {
    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs)

    override fun dispatchTouchEvent(e: MotionEvent): Boolean =
        if (isEnabled) {
            super.dispatchTouchEvent(e)
        } else {
            super.superDispatchTouchEvent(e)
        }
}
