/*
 * Tracks soft keyboard visibility for an activity by watching layout changes of its content view,
 * and shows or hides the keyboard for an EditText, a WebView or a whole activity window.
 * registerKeyboardListener attaches a layout listener and stores it in mGlobalMap so that
 * unregisterKeyboardListener can detach that same instance later; the two calls are meant to be
 * paired per activity. The show and hide methods go through the InputMethodManager and wrap their
 * calls in try blocks that print exceptions instead of rethrowing them.
 */
package com.evlatro.common.view.keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText

/**
 * 描述: 键盘显示隐藏的监听
 */
object KeyboardHelper {

    /**
     * Holds one listener per activity, and the entry keeps a strong reference to the activity
     * until unregisterKeyboardListener removes it.
     */
    private val mGlobalMap = HashMap<Activity, ViewTreeObserver.OnGlobalLayoutListener>()

    /**
     * Callbacks fire only on transitions: showKeyboard once when the keyboard appears, with the
     * covered height in pixels, and hideKeyboard once when it goes away.
     */
    interface OnKeyboardListener {
        fun showKeyboard(height: Int)

        fun hideKeyboard()
    }

    fun registerKeyboardListener(activity: Activity, onKeyboardListener: OnKeyboardListener) {
        // Captured by the listener below, so each registration keeps its own shown state, and
        // repeated layouts while the keyboard stays open report nothing new.
        var isCurKeyboardShown = false
        val rect = Rect()
        val contentView = activity.findViewById<View>(android.R.id.content)
        val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // Fills rect with the part of the window left visible. For example, a content view
            // 2000 px tall with rect.bottom at 1200 gives 800, which passes the check, so
            // showKeyboard(800) is called.
            contentView.getWindowVisibleDisplayFrame(rect)
            // 可见区域被遮挡超过200像素时视为键盘弹出
            if (contentView.height - rect.bottom > 200) {
                if (!isCurKeyboardShown) {
                    isCurKeyboardShown = true
                    onKeyboardListener.showKeyboard(contentView.height - rect.bottom)
                }
            } else if (isCurKeyboardShown) {
                isCurKeyboardShown = false
                onKeyboardListener.hideKeyboard()
            }
        }
        contentView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // The exact instance is stored because removal in unregisterKeyboardListener matches the
        // listener object itself.
        mGlobalMap[activity] = globalLayoutListener
    }

    fun unregisterKeyboardListener(activity: Activity) {
        // If the activity was never registered, nothing is detached and the remove below does
        // nothing.
        mGlobalMap[activity]?.let {
            val contentView = activity.findViewById<View>(android.R.id.content)
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        mGlobalMap.remove(activity)
    }

    fun showKeyboard(editText: EditText) {
        try {
            // Posting runs the work on the view's UI thread after messages already queued, and a
            // view not yet attached holds it until it attaches.
            editText.post {
                editText.requestFocus()
                val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // This shows rather than toggles, so a keyboard already open stays open. A window
                // without focus yet refuses to show, so the call waits for the focus.
                if (editText.hasWindowFocus()) {
                    imm.showSoftInput(editText, 0)
                } else {
                    editText.viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
                        override fun onWindowFocusChanged(hasFocus: Boolean) {
                            if (hasFocus) {
                                // The listener removes itself on the first gain of focus, so the
                                // keyboard is requested only once.
                                editText.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                                editText.post { imm.showSoftInput(editText, 0) }
                            }
                        }
                    })
                }
            }
        } catch (any: Exception) {
            any.printStackTrace()
        }
    }

    fun hideKeyboard(editText: EditText) {
        try {
            val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hiding needs only the window token, not focus, so this dismisses a keyboard shown
            // for any view in the same window.
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        } catch (any: Exception) {
            any.printStackTrace()
        }
    }

    /**
     * Unlike the EditText version, this does not wait for window focus before requesting the
     * keyboard.
     */
    fun showKeyboard(webView: WebView) {
        try {
            webView.post {
                webView.requestFocus()
                val imm = webView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(webView, 0)
            }
        } catch (any: Exception) {
            any.printStackTrace()
        }
    }

    fun hideKeyboard(webView: WebView) {
        try {
            val imm = webView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(webView.windowToken, 0)
        } catch (any: Exception) {
            any.printStackTrace()
        }
    }

    fun hideKeyboard(activity: Activity) {
        try {
            val attr = activity.window.attributes
            // Sets the window's soft input state, keeping its adjust flags, and dismisses a
            // keyboard open right now.
            attr.softInputMode = (attr.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            activity.window.attributes = attr
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Any view in the window carries the window token, so the decor view is used when
            // nothing has focus.
            val view = activity.currentFocus ?: activity.window.decorView
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (any: Exception) {
            any.printStackTrace()
        }
    }

}
