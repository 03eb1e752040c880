/*
 * Shows a non-cancelable loading dialog in a transparent theme, with a window that spans the full
 * width and is taller than the display. The hideNavigationBar flag goes straight to BaseDialog,
 * and needFocusable hands the constructor flag back to it.
 */
package com.evlatro.common.base.dialog

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.ViewGroup
import com.evlatro.common.R
import com.evlatro.common.databinding.DialogSquareLoadingLayBinding
import com.evlatro.common.util.ScreenHelper

class SquareLoadingDialog(context: Context, hideNavigationBar: Boolean = false, private val needFocusable: Boolean = true) : BaseDialog(
    context, R.style.TransparentDialogTheme, hideNavigationBar
) {
    private val mBinding: DialogSquareLoadingLayBinding = DialogSquareLoadingLayBinding.inflate(layoutInflater)

    init {
        setContentView(mBinding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            // The height adds the status bar to the display height, e.g. 2000 + 80 = 2080px, so
            // the window is taller than the reported display.
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels
            val statusBarHeight = ScreenHelper.getStatusBarHeight()
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = screenHeight + statusBarHeight
            it.attributes = lp
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun needFocusable(): Boolean {
        return needFocusable
    }
}
