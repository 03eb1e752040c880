/*
 * Base dialog that styles the system bars, switches pads to immersive mode and offers sizing
 * helpers for subclasses. mHideNavigationBar is forced true on pads during construction. When it
 * is true and the dialog belongs to an activity, show() displays the window while it is flagged
 * non-focusable and afterwards restores focus if needFocusable() allows it. fullScreen,
 * initWindowSize and initPADWindowRight each overwrite the window attributes and are meant to be
 * called by subclasses, typically from onCreate. hasInput, needFocusable and
 * getBackgroundDrawableResource are hooks that subclasses override.
 */
package com.evlatro.common.base.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.evlatro.common.R
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.ScreenHelper

/**
 * Defaults to the DialogTheme style. mHideNavigationBar is a public var, so it can still change
 * before show().
 */
open class BaseDialog constructor(context: Context, theme: Int = R.style.DialogTheme, var mHideNavigationBar: Boolean = false) :
    Dialog(context, theme) {

    private var mOnDialogListener: OnDialogListener? = null

    protected fun getMOnDialogListener(): OnDialogListener? {
        return mOnDialogListener
    }

    protected fun setMOnDialogListener(listener: OnDialogListener?) {
        this.mOnDialogListener = listener
    }

    /**
     * Runs after the constructor parameters are stored, so on a pad it overrides a false passed by
     * the caller.
     */
    init {
        if (DeviceManager.IS_PAD) {
            mHideNavigationBar = true
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            it.statusBarColor = Color.TRANSPARENT
            it.navigationBarColor = Color.TRANSPARENT
            // On a pad this value is then replaced, not combined, so the light navigation bar flag
            // is dropped there.
            it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            if (DeviceManager.IS_PAD) {
                it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }

            // Subclasses that return true from hasInput() get the soft keyboard shown with the
            // dialog.
            if (hasInput()) {
                it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            }
        }
    }

    /**
     * Hide the NavigationBar and make the window be non-focusable
     */
    override fun show() {
        if (mHideNavigationBar) {
            if (getActivity() != null) {
                // The flag must be set before super.show() and cleared only after it. When
                // getActivity() returns null, the dialog is shown normally.
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                super.show()

                if (needFocusable()) {
                    window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                }

            } else {
                super.show()
            }
        } else {
            super.show()
        }
    }

    /**
     *  init window size
     */
    protected open fun initWindowSize() {
        window?.apply {
            val lp = attributes
            // 327 dp is converted to pixels for the current density; the height follows the
            // content.
            lp.width = ScreenHelper.dp2px(327)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
        }
    }

    protected open fun initPADWindowRight(isMatchPAD: Boolean) {
        // Only a pad with isMatchPAD set gets a right-aligned, full-height panel of the pad page
        // width. Every other case falls back to fullScreen().
        if (isMatchPAD && DeviceManager.IS_PAD) {
            window?.apply {
                //设置控件大小
                val lp = attributes
                lp.width = ScreenHelper.getPadPageWidth()
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                lp.gravity = Gravity.RIGHT
                attributes = lp
            }
        } else {
            fullScreen()
        }
    }

    /**
     * full screen
     */
    protected open fun fullScreen() {
        window?.let {
            try {
                //设置控件大小
                val lp = it.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // On API 28 and above the window may also draw into short-edge display
                    // cutouts.
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
                it.attributes = lp

                //设置背景
                it.setBackgroundDrawableResource(getBackgroundDrawableResource())

                // A pad or a hidden navigation bar gives sticky immersive mode with the navigation
                // hidden. Otherwise the navigation bar stays visible and white while content lays
                // out under the status bar.
                if (DeviceManager.IS_PAD||mHideNavigationBar) {
                    //状态栏透明  实现沉浸式状态
                    it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    it.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

                } else {
                    //导航栏白色
                    it.setNavigationBarColor(Color.WHITE)
                    it.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                }
            } catch (e: Exception) {
                // Any exception is printed and swallowed, so attributes set before the failure
                // stay applied.
                e.printStackTrace()
            }
        }
    }

    /**
     * Background [Drawable] or [R.color]
     */
    protected open fun getBackgroundDrawableResource(): Int {
        return R.color.dialog_bg_def_color
    }

    /**
     * Returns 0 whenever the navigation bar is hidden. Otherwise it asks ScreenHelper for the
     * height, using the host activity, which may be null.
     */
    protected open fun getNavBarHeight(): Int {
        val navBarHeight: Int
        if (DeviceManager.IS_PAD || mHideNavigationBar) {
            navBarHeight = 0
        } else {
            navBarHeight = ScreenHelper.getNavBarHeight(getActivity())
        }
        return navBarHeight
    }

    /**
     * Returns this, so calls can be chained, as in setOnDialogListener(l).show().
     */
    fun setOnDialogListener(listener: OnDialogListener?): BaseDialog {
        this.mOnDialogListener = listener
        return this
    }

    /**
     * Unwraps only one ContextThemeWrapper level; deeper wrappers or non-activity contexts give
     * null, and show() then skips the focus handling.
     */
    private fun getActivity(): Activity? {
        val context = context
        if (context is Activity) {
            return context
        }
        if (context is ContextThemeWrapper) {
            val baseContext = context.baseContext
            if (baseContext is Activity) {
                return baseContext
            }
        }
        return null
    }

    /**
     * Exceptions thrown by the framework dismiss are discarded, so callers never see them.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {

        }
    }

    interface OnDialogListener {
        fun onConfirm()
        fun onCancel()
    }

    protected open fun hasInput(): Boolean {
        return false
    }

    protected open fun needFocusable(): Boolean {
        return true
    }


}
