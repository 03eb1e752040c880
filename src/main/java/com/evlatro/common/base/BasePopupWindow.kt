/*
 * Base popup window that is non-focusable on pads and ignores outside touches. It keeps the
 * creating context so that it can find the host Activity, which is used for the navigation bar
 * height and for status and navigation bar colours; both are skipped on pads.
 */
package com.evlatro.common.base

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.PopupWindow
import androidx.annotation.ColorRes
import com.evlatro.common.R
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.ScreenHelper

open class BasePopupWindow : PopupWindow {
    private var context: Context? = null

    constructor(context: Context) : super(context) {
        //pad时不获取焦点，代表非模式对话框
        isFocusable = !DeviceManager.IS_PAD
        isOutsideTouchable = false
        this.context = context
    }


    /**
     * 以contentView及宽高创建弹窗
     */
    constructor(contentView: View?, width: Int, height: Int) : super(contentView, width, height) {
        //pad时不获取焦点，代表非模式对话框
        isFocusable = !DeviceManager.IS_PAD
        isOutsideTouchable = false
        // A null contentView leaves the context null, and then activity returns null.
        this.context = contentView?.context
    }

    fun getNavBarHeight(): Int {
        // Pads return 0 without looking up the activity.
        return if (DeviceManager.IS_PAD) 0 else {
            ScreenHelper.getNavBarHeight(activity)
        }
    }

    protected val activity: Activity?
        /**
         * 获取Activity
         */
        get() {
            if (context is Activity) {
                return context as Activity?
            }
            // Only one wrapper level is unwrapped; any other context yields null.
            if (context is ContextThemeWrapper) {
                val baseContext = (context as ContextThemeWrapper).baseContext
                if (baseContext is Activity) {
                    return baseContext
                }
            }
            return null
        }

    /**
     * isDarkFont = true
     */
    fun statusNavBarColor(
        isDarkFont: Boolean = true,
        @ColorRes navColorResId: Int = R.color.white,
        isNavDarkIcon: Boolean = true
    ) {
        // On pads the call does nothing.
        if (!DeviceManager.IS_PAD) {
            val activity = activity
            ScreenHelper.statusNavBarColor(
                activity,
                isDarkFont,
                navColorResId,
                isNavDarkIcon
            )
        }
    }
}
