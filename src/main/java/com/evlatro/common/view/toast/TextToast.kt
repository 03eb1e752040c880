/*
 * Builds a toast that shows text in a custom layout, moved up from the vertical centre. makeText
 * constructs it and then sets the text and duration, and both setText overrides write into the
 * inflated text view.
 */
package com.evlatro.common.view.toast

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.evlatro.common.CommonManager
import com.evlatro.common.R
import com.evlatro.common.util.ScreenHelper

class TextToast
    (context: Context) : Toast(context) {

    private var mTextView: TextView? = null

    companion object {

        fun makeText(context: Context, text: CharSequence?, duration: Int): TextToast {
            val result = TextToast(context)
            result.setText(text)
            result.duration = duration
            return result
        }

    }

    init {
        @SuppressLint("InflateParams")
        val v = LayoutInflater.from(CommonManager.applicationContext)
            .inflate(R.layout.toast_text, null)
        mTextView = v.findViewById(R.id.text) as TextView?
        val offset = context.resources.displayMetrics.heightPixels + ScreenHelper.getStatusBarHeight()
        // offset is heightPixels plus ScreenHelper.getStatusBarHeight(), and the division is
        // integer division. For example, 1920 + 80 = 2000 gives 1000 - 666 = 334, so y is -334,
        // about a sixth of offset above centre.
        setGravity(Gravity.CENTER, 0, -(offset / 2 - offset / 3))
        this.view = v
    }

    override fun setText(s: CharSequence?) {
        mTextView?.text = s
    }

    override fun setText(resId: Int) {
        mTextView?.setText(resId)
    }

}
