/*
 * Popup panel that shows or hides by switching between visible and gone. It holds a vertical
 * RecyclerView whose adapter the caller supplies. setAdapter and setOnPopupListener return the
 * view so they can be chained before show, and tapping the top line hides the panel.
 */
package com.syvatra.ministar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvatra.ministar.databinding.KeyboardPopupViewBinding

/**
 * 键盘上方的弹出列表（@好友、标签）
 */
class KeyboardPopupView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val mBinding = KeyboardPopupViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var mOnPopupListener: OnPopupListener? = null

    interface OnPopupListener {
        fun onDismiss()
    }

    val isShowing: Boolean get() = visibility == View.VISIBLE

    init {
        mBinding.keyboardPopupRecycler.layoutManager = LinearLayoutManager(context)
        mBinding.keyboardPopupTopLine.setOnClickListener { hide() }
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>): KeyboardPopupView {
        mBinding.keyboardPopupRecycler.adapter = adapter
        return this
    }

    fun setOnPopupListener(listener: OnPopupListener): KeyboardPopupView {
        mOnPopupListener = listener
        return this
    }

    fun show() {
        visibility = View.VISIBLE
    }

    /**
     * The listener hears only when a showing popup closes.
     */
    fun hide() {
        // The guard stops a repeated hide from calling onDismiss more than once.
        if (!isShowing) return
        visibility = View.GONE
        mOnPopupListener?.onDismiss()
    }
}
