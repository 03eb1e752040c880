/*
 * Shows short messages through one shared instance. Each show method builds a TextToast, an
 * IconToast or a platform toast and passes it through hookToast before calling show(). On API
 * levels 24 and 25 only, hookToast replaces the Handler inside the toast's internal mTN object
 * with a wrapper. The wrapper drops exceptions raised while the toast's messages are dispatched.
 * The reflected fields are looked up once and cached in this instance.
 */
package com.evlatro.common.view.toast

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message
import android.widget.Toast
import com.evlatro.common.CommonManager
import com.evlatro.common.util.DLog
import java.lang.reflect.Field
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
class ToastManager {

    private object Holder {
        val holder = ToastManager()
    }

    companion object {

        const val TAG = "ToastManager"
        val instance: ToastManager = Holder.holder
        /**
         * The instance property already compiles to getInstance() on the JVM. This function is
         * therefore renamed to obtainInstance to avoid a clashing signature, and both return the
         * same object.
         */
        @JvmName("obtainInstance") fun getInstance() = instance

        var ENABLE_TEST = false
    }

    /**
     * This flag becomes true only after both lookups succeed. If a lookup throws, the flag stays
     * false and the next hookToast call tries again.
     */
    private var sIsHookFieldInit = false

    private var sField_TN: Field? = null
    private var sField_TN_Handler: Field? = null

    fun createToast(msg: String): Toast {
        val toast = TextToast.makeText(CommonManager.applicationContext, msg, Toast.LENGTH_SHORT)
        hookToast(toast)
        return toast
    }

    /**
     * The context only feeds the Toast base and the screen-height offset, and the layout is still
     * inflated from the application context.
     */
    @SuppressLint("ShowToast")
    fun showToast(msg: String?, context: Context? = null) {
        try {
            val toast = TextToast.makeText(context ?: CommonManager.applicationContext, msg, Toast.LENGTH_SHORT)
            hookToast(toast)
            toast.duration = Toast.LENGTH_SHORT
            toast.setText(msg)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("ShowToast")
    fun showSystemToast(msg: String?) {
        try {
            val toast = Toast.makeText(CommonManager.applicationContext, msg, Toast.LENGTH_SHORT)
            hookToast(toast)
            toast.duration = Toast.LENGTH_SHORT
            toast.setText(msg)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showOkToast(msg: String?) {
        try {
            // makeTextOk has already set the text and the duration, so the toast is shown without
            // setting them again.
            val toast = IconToast.makeTextOk(CommonManager.applicationContext, msg, Toast.LENGTH_SHORT)
            hookToast(toast)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("ShowToast")
    fun showLongToast(msg: String?) {
        try {
            val toast = TextToast.makeText(CommonManager.applicationContext, msg, Toast.LENGTH_LONG)
            hookToast(toast)
            toast.duration = Toast.LENGTH_LONG
            toast.setText(msg)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showTestLog(msg: String) {
        if (!ENABLE_TEST) {
            return
        }
        // The toast is built and shown on the main dispatcher, whichever thread calls this method.
        GlobalScope.launch(Dispatchers.Main) {
            val toast = TextToast.makeText(CommonManager.applicationContext, msg, Toast.LENGTH_SHORT)
            hookToast(toast)
            toast.duration = Toast.LENGTH_SHORT
            toast.setText(msg)
            toast.show()
        }
    }

    @SuppressLint("SoonBlockedPrivateApi")
    internal fun hookToast(toast: Toast) {
        // On every API level except 24 (N) and 25 (N_MR1), the method returns without changing the
        // toast.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT != Build.VERSION_CODES.N)
            return

        try {
            if (!sIsHookFieldInit) {
                sField_TN = Toast::class.java.getDeclaredField(FIELD_NAME_TN)
                sField_TN?.isAccessible = true
                sField_TN_Handler = sField_TN?.type?.getDeclaredField(FIELD_NAME_HANDLER)
                sField_TN_Handler?.isAccessible = true
                sIsHookFieldInit = true
            }

            val tn = sField_TN?.get(toast)
            // A missing or null handler makes this cast throw. The catch below logs the failure,
            // and the toast is still returned unhooked.
            val originHandler = sField_TN_Handler?.get(tn) as Handler
            sField_TN_Handler!!.set(tn, SafelyHandlerWrapper(originHandler))

        } catch (e: Exception) {
            DLog.w(TAG, "hookToast exception: ${e.stackTraceToString()}")
        }
    }

    private class SafelyHandlerWrapper(private val originHandler: Handler?) : Handler() {

        /**
         * super.dispatchMessage runs the message's callback, or otherwise handleMessage below. Any
         * Exception thrown there is dropped without logging, so that toast message is lost.
         */
        override fun dispatchMessage(msg: Message) {
            try {
                super.dispatchMessage(msg)
            } catch (e: Exception) {

            }
        }

        /**
         * The call goes straight to the original handler's handleMessage instead of posting, so it
         * runs inside the try above.
         */
        override fun handleMessage(msg: Message) {
            originHandler?.handleMessage(msg)
        }

    }

    private val FIELD_NAME_TN = "mTN"

    private val FIELD_NAME_HANDLER = "mHandler"

    fun cancelToast() {
        // 空实现
    }
}
