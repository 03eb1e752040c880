/*
 * Wraps each subclass's own view binding inside a shared root layout that has a content container
 * and a blank side area. On tablets, unless forceScreenOrientation returns true, the content width
 * shrinks to the pad page width and tapping the blank area finishes the activity. forceFullScreen
 * recomputes the width for a chosen orientation. mRealWidth holds the content width currently
 * applied, for subclasses to read. Status and navigation bars are set up again each time the
 * window gains focus.
 */
package com.evlatro.common.base

import android.content.pm.ActivityInfo
import android.view.View
import androidx.viewbinding.ViewBinding
import com.evlatro.common.R
import com.evlatro.common.databinding.BaseActivityBinding
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.ScreenHelper

abstract class BaseActivity<T : ViewBinding> : IBaseActivity<T>() {

    /**
     * Returns a resolved colour value, not a resource id, because the result goes straight into
     * setBackgroundColor.
     */
    protected open fun getContentBackgroundColorResource():Int{
        return resources.getColor(R.color.bg_def_color)
    }

    private lateinit var mRootBinding: BaseActivityBinding

    /**
     * Starts as the full screen width and is replaced by resetContentView or forceFullScreen.
     */
    protected var mRealWidth = ScreenHelper.getScreenWidth()

    override fun resetContentView(): Boolean {
        mRootBinding = BaseActivityBinding.inflate(layoutInflater)
        if (!forceScreenOrientation()) {
            ScreenHelper.toCheckPADScreen(this)

            mRootBinding.padBlankView.setOnClickListener {
                onPadBlankClick()
            }

            mRealWidth = if (DeviceManager.IS_PAD) {
                ScreenHelper.getPadPageWidth()
            } else {
                ScreenHelper.getScreenWidth()
            }
            mRootBinding.padContentView.layoutParams.width = mRealWidth
        } else {
            // With a forced orientation the width is left as the layout defines it.
            mRootBinding.padBlankView.visibility = View.GONE
        }

        mRootBinding.padContentView.setBackgroundColor(getContentBackgroundColorResource())
        // mBinding must already be inflated here, since its root is placed inside the shared
        // container.
        mRootBinding.padContentView.addView(mBinding.root)

        setContentView(mRootBinding.root)
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            initStatusNavBar()
        }
    }

    protected open fun onPadBlankClick() {
        finish()
    }

    /**
     * 是否强制全屏
     */
    protected fun forceFullScreen(isPortrait: Boolean) {
        // Must run after resetContentView, or the lateinit mRootBinding throws. Only phones get an
        // orientation lock. Tablets in portrait keep the narrow page with the blank area; in
        // landscape they use the full width. Phones in landscape use the screen height as the
        // width.
        mRealWidth = if (isPortrait) {
            if (DeviceManager.IS_PAD) {
                mRootBinding.padBlankView.visibility = View.VISIBLE
                ScreenHelper.getPadPageWidth()
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                mRootBinding.padBlankView.visibility = View.GONE
                ScreenHelper.getScreenWidth()
            }
        } else {
            mRootBinding.padBlankView.visibility = View.GONE
            if (DeviceManager.IS_PAD) {
                // 横屏进行全屏操作
                ScreenHelper.getScreenWidth()
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                // 横屏进行全屏操作
                ScreenHelper.getScreenHeight()
            }
        }
        mRootBinding.padContentView.layoutParams.width = mRealWidth
    }

    @Suppress("SameReturnValue")
    override fun isShowNetworkTips(): Boolean {
        return false
    }
}
