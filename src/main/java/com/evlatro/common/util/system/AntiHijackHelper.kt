/*
 * Shows a background-running toast 500 ms after `showBackgroundRunningToast`, unless
 * `cancelBackgroundRunningToast` removes the pending callback first.
 */
package com.evlatro.common.util.system

import com.evlatro.common.R
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.view.toast.ToastManager

object AntiHijackHelper {

    /**
     * 延迟提示 App 正在后台运行
     */
    fun showBackgroundRunningToast() {
        ResourceHelper.runOnUIThreadDelayed(backgroundRunnable, 500L)
    }

    /**
     * 取消后台运行 Toast 显示事件
     */
    fun cancelBackgroundRunningToast() {
        ResourceHelper.removeCallbacks(backgroundRunnable)
    }

    /**
     * Both methods use this single instance, which is what lets `removeCallbacks` match the posted
     * callback.
     */
    private val backgroundRunnable: Runnable by lazy {
        Runnable { ToastManager.instance.showSystemToast(ResourceHelper.getString(R.string.toast_app_background_running)) }
    }
}
