/*
 * Builds a toast that shows an icon and a text in a custom layout at the centre of the screen.
 * makeTextOk creates it and then sets the ok icon, the text and the duration. The init block must
 * run before those setters, because they write into the views it inflates.
 */
package com.evlatro.common.view.toast

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.evlatro.common.CommonManager
import com.evlatro.common.R

class IconToast(context: Context) : Toast(context) {

    private var mTextView: TextView? = null
    private var mIconView: ImageView? = null

    companion object {

        @SuppressLint("ShowToast")
        fun makeTextOk(context: Context, text: CharSequence?, duration: Int): IconToast {
            val result = IconToast(context)
            result.setIconResource(R.drawable.ic_toast_ok)
            result.setText(text)
            result.duration = duration
            return result
        }

    }

    init {
        // The layout is inflated from CommonManager.applicationContext, not from the constructor's
        // context. It has no parent, so the root layout_* attributes are ignored. If an id is
        // missing, its field stays null and the matching setter does nothing.
        @SuppressLint("InflateParams")
        val v = LayoutInflater.from(CommonManager.applicationContext)
            .inflate(R.layout.toast_icon, null)
        mTextView = v.findViewById(R.id.text) as TextView?
        mIconView = v.findViewById(R.id.icon) as ImageView?
        setGravity(Gravity.CENTER, 0, 0)
        this.view = v
    }

    override fun setText(s: CharSequence?) {
        mTextView?.text = s
    }

    override fun setText(resId: Int) {
        mTextView?.setText(resId)
    }

    private fun setIconResource(resId: Int) {
        mIconView?.setImageResource(resId)
    }
}
