/*
 * Shows a loading spinner dialog whose window covers the full width and the screen height plus the
 * status bar. The layout is set at construction and the dialog cannot be dismissed by back press
 * or outside touch.
 */
package com.evlatro.common.base.dialog

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.WindowManager

import com.evlatro.common.R
import com.evlatro.common.databinding.DialogCircleLoadingLayBinding
import com.evlatro.common.util.ScreenHelper

/**
 * 带加载圈的对话框
 */
class CircleLoadingDialog constructor(context: Context) : BaseDialog(context, R.style.TransparentDialogTheme) {

    private var mBinding = DialogCircleLoadingLayBinding.inflate(layoutInflater)

    init {
        setContentView(mBinding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            //设置控件大小
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels
            val statusBarHeight: Int = ScreenHelper.getStatusBarHeight()
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = screenHeight + statusBarHeight
            it.setAttributes(lp)

        }

        //设置点击外部不消失
        setCanceledOnTouchOutside(false)

        //设置按下返回键不消失
        setCancelable(false)
    }
}
