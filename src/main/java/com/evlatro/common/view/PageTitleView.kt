/*
 * Inflates a title bar layout into this ConstraintLayout and offers setters that return the view,
 * so calls can be chained. The constructor sizes a status bar spacer from ScreenHelper. It hides
 * the right text button, the right image button and the bottom line, and wires the back button to
 * a listener that can be set later. Setting a right button makes it visible, and enableRightImgBtn
 * only acts on an image button that is already visible.
 */
package com.evlatro.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout

import com.evlatro.common.databinding.PageTitleViewBinding
import com.evlatro.common.util.ScreenHelper

class PageTitleView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * attachToParent is true, so the inflated views become children of this view.
     */
    private var mBinding = PageTitleViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var mOnPageTitleListener: OnPageTitleListener? = null

    init {
        val statusBarHeight = ScreenHelper.getStatusBarHeight()
        // The spacer takes the status bar height. When that height is zero or less, the spacer is
        // set to GONE and takes no space.
        if (statusBarHeight > 0) {
            mBinding.statusBar.visibility = View.VISIBLE
            mBinding.statusBar.layoutParams.height = statusBarHeight
        } else {
            mBinding.statusBar.visibility = View.GONE
        }
        // The listener is read at click time, so it can be set after construction. A click before
        // then does nothing.
        mBinding.goBack.setOnClickListener {
            mOnPageTitleListener?.onBackClick()
        }
        // 默认都不显示
        mBinding.rightBtn.visibility = View.GONE
        mBinding.rightImgBtn.visibility = View.GONE
        mBinding.bottomLine.visibility = View.GONE
    }

    fun setShowStatusBar(isShow: Boolean): PageTitleView {
        mBinding.statusBar.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, not a boolean.
     */
    fun showBottomLine(visibility: Int): PageTitleView {
        mBinding.bottomLine.visibility = visibility
        return this
    }

    fun setBackImg(resId: Int): PageTitleView {
        mBinding.goBack.setImageResource(resId)
        return this
    }

    fun setTitle(resId: Int): PageTitleView {
        mBinding.title.setText(resId)
        return this
    }

    fun setTitle(title: String): PageTitleView {
        mBinding.title.text = title
        return this
    }

    fun setTitleColor(@ColorInt color: Int): PageTitleView {
        mBinding.title.setTextColor(color)
        return this
    }

    /**
     * A null color keeps the current text color. The given listener, even null, replaces any
     * earlier one.
     */
    fun setRightBtn(
        resId: Int, @ColorInt color: Int? = null, listener: OnClickListener? = null
    ): PageTitleView {
        val rightBtn = mBinding.rightBtn
        rightBtn.setText(resId)
        color?.let { rightBtn.setTextColor(it) }
        rightBtn.setOnClickListener(listener)
        rightBtn.visibility = View.VISIBLE
        return this
    }

    fun setRightImgBtn(
        resId: Int, listener: OnClickListener? = null
    ): PageTitleView {
        val rightImgBtn = mBinding.rightImgBtn
        rightImgBtn.setImageResource(resId)
        rightImgBtn.setOnClickListener(listener)
        rightImgBtn.visibility = View.VISIBLE
        return this
    }

    fun enableRightImgBtn(enable: Boolean) {
        val rightImgBtn = mBinding.rightImgBtn
        // Does nothing unless setRightImgBtn has already shown the button. A disabled button is
        // drawn at 0.6 alpha.
        if (rightImgBtn.visibility != View.VISIBLE) return
        rightImgBtn.also {
            it.isEnabled = enable
            it.alpha = if (enable) 1f else 0.6f
        }
    }

    /** 事件监听 */
    fun setOnPageTitleListener(listener: OnPageTitleListener): PageTitleView {
        mOnPageTitleListener = listener
        return this
    }

    interface OnPageTitleListener {
        fun onBackClick()
    }
}
