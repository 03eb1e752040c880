package com.evlatro.common.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.Looper
import android.os.MessageQueue
import androidx.annotation.StringRes
import cn.belretra.utils.ProcessUtils
import cn.belretra.utils.thread.ThreadHelper
import com.evlatro.common.CommonManager
import com.evlatro.common.bean.ResultBean

/**
 * Application resources, main/IO thread helpers, process name and clipboard. The thread half runs
 * on ThreadHelper and the process half on ProcessUtils.
 */
object ResourceHelper {

    val resources: Resources get() = CommonManager.applicationContext.resources
    /**
     * Java would see the property getter as getResources() as well. The JvmName gives this
     * function another name to avoid that clash.
     */
    @JvmName("obtainResources") fun getResources() = resources

    /**
     * Resolved against the application context, so an activity's own configuration does not apply.
     */
    fun getString(@StringRes resId: Int): String = CommonManager.applicationContext.getString(resId)

    /**
     * Always posted to the main queue, even from the main thread, so it runs after the current
     * message.
     */
    fun runOnUIThread(runnable: Runnable) = ThreadHelper.addUiThreadQueue(runnable)

    fun runOnUIThreadDelayed(runnable: Runnable, delayMillis: Long) = ThreadHelper.addUiThreadQueue(runnable, delayMillis)

    /**
     * Runs at once when called on the main thread, otherwise posts.
     */
    fun runOnUIThreadImmediate(runnable: Runnable) = ThreadHelper.runOnUiThread(runnable)

    fun removeCallbacks(runnable: Runnable) = ThreadHelper.removeCallback(runnable)

    /**
     * On the main thread the work goes to the IO pool; off it, it runs on the calling thread.
     */
    fun runOnIOThread(runnable: Runnable) = ThreadHelper.runIO(runnable)

    /**
     * The handler runs when the main queue is idle; returning false removes it after that run.
     */
    fun addIdleHandler(handler: MessageQueue.IdleHandler) = runOnUIThreadImmediate {
        // myQueue is the queue of the current thread. That is why this runs through
        // runOnUIThreadImmediate, which reaches the main queue from any thread.
        Looper.myQueue().addIdleHandler(handler)
    }

    fun isMainProcess(): Boolean = ProcessUtils.isMainProcess(CommonManager.applicationContext)

    fun getCurProcessName(context: Context): String? = ProcessUtils.getCurProcessName(context)

    /**
     * Code 0 when the text is on the clipboard; otherwise -1 with the reason in msg.
     */
    fun setClipboardContent(content: String): ResultBean<String> {
        return try {
            val clipboard = CommonManager.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The label is the package name, and only content is the copied text.
            clipboard.setPrimaryClip(ClipData.newPlainText(CommonManager.packageName, content))
            ResultBean(ResultBean.SUCCESS, data = content)
        } catch (e: Exception) {
            // Any failure becomes code -1. That includes a missing clipboard service, where the
            // cast throws.
            ResultBean(-1, e.message ?: "clipboard error")
        }
    }
}
