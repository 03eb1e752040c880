/*
 * Shows a bottom-anchored dialog whose body is a RecyclerView under an optional title and
 * subtitle, with a close button that dismisses it. onCreate sizes and places the window, fills the
 * header and picks a list or grid layout manager. Callers then reach the list through
 * obtainRecyclerView or getBaseQuickAdapter to set or read its adapter. Since Dialog.onCreate runs
 * on the first show, any layout manager put on the list before then is replaced.
 */
package com.evlatro.common.base.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.common.R
import com.evlatro.common.databinding.DialogCommonBottomLayBinding
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.ScreenHelper

/**
 * height is multiplied before it is divided, so integer math keeps its precision: a 1624px screen
 * gives 1624*550/812 = 1100px. row is the grid span count, so row = 3 lays items out in three
 * columns, while 1 or less gives a single list.
 */
class CommonBottomDialog(
    context: Context,
    private val title: String? = null,
    private val subTitle: String? = null,
    private val isFullScreen: Boolean = false,
    // default height scaled against an 812px-tall design
    private val height: Int = ScreenHelper.getScreenHeight() * 550 / 812,
    private val row: Int = 1
) : BaseDialog(context, R.style.BottomDialogTheme) {

    private val mBinding: DialogCommonBottomLayBinding =
        DialogCommonBottomLayBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window: Window? = window
        window?.let {
            val lp: WindowManager.LayoutParams = it.attributes
            lp.height = height
            // Only a tablet outside full-screen mode gets the narrower page-width window pinned to
            // the bottom-right corner; every other case spans the full width at the bottom, with
            // the window animation and a white navigation bar.
            if (!isFullScreen && DeviceManager.IS_PAD) {
                lp.width = ScreenHelper.getPadPageWidth()
                lp.gravity = Gravity.END or Gravity.BOTTOM
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.gravity = Gravity.BOTTOM
                it.setWindowAnimations(R.style.Animation)
                it.navigationBarColor = Color.WHITE
            }
            it.attributes = lp
            it.setBackgroundDrawableResource(R.color.transparent)
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // -1 is MATCH_PARENT, and the content takes the same height as the window.
        setContentView(mBinding.root, ViewGroup.LayoutParams(-1, height))
        mBinding.dialogTitle.apply {
            // A null or blank title hides the view, so it leaves no gap.
            if (title.isNullOrBlank()) {
                isVisible = false
            } else {
                isVisible = true
                text = title
            }
        }
        mBinding.dialogSubTitle.apply {
            if (subTitle.isNullOrBlank()) {
                isVisible = false
            } else {
                isVisible = true
                text = subTitle
            }
        }
        mBinding.dialogClose.setOnClickListener { dismiss() }
        mBinding.dialogRecycler.layoutManager = if (row > 1) {
            GridLayoutManager(context, row)
        } else {
            LinearLayoutManager(context)
        }
    }

    fun obtainRecyclerView(): RecyclerView {
        return mBinding.dialogRecycler
    }

    /**
     * Returns null when no adapter is set or the adapter is not a BaseQuickAdapter. T is erased at
     * runtime, so the caller must name the adapter's real item type.
     */
    fun <T> getBaseQuickAdapter(): BaseQuickAdapter<T, BaseViewHolder>? {
        return mBinding.dialogRecycler.adapter as? BaseQuickAdapter<T, BaseViewHolder>
    }

    /**
     * A second call while the dialog is already visible does nothing.
     */
    override fun show() {
        if (isShowing) {
            return
        }
        super.show()
    }
}
