/*
 * Shows a modal dialog built from a DialogConfig, with an icon that is always present, a title, a
 * description, two buttons and a close button. As in CommonDialog, init inflates and fills the
 * views at construction, and onCreate blocks cancelling and applies fullScreen when configured.
 * Unlike CommonDialog, the buttons take only text and a listener from the config, and the close
 * button stays hidden until showCloseBtn is called.
 */
package com.evlatro.common.base.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.core.view.isVisible
import com.evlatro.common.R
import com.evlatro.common.base.dialog.bean.DialogConfig
import com.evlatro.common.databinding.DialogCommonIconLayBinding
import com.evlatro.common.util.ScreenHelper

class CommonIconDialog(context: Context, private val dialogConfig: DialogConfig) : BaseDialog(
    context, if (dialogConfig.isFullScreen) R.style.TransparentDialogTheme else R.style.DialogTheme,
    dialogConfig.isFullScreen
) {
    companion object {
        fun newInstance(context: Context, dialogConfig: DialogConfig): CommonIconDialog {
            return CommonIconDialog(context, dialogConfig)
        }
    }

    private val mBinding: DialogCommonIconLayBinding = DialogCommonIconLayBinding.inflate(layoutInflater)

    init {
        setContentView(mBinding.root)
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        if (dialogConfig.isFullScreen) {
            fullScreen()
        }
    }

    private fun initView() {
        mBinding.apply {
            // With no icon id in the config, a default drawable fills the slot instead of hiding
            // it.
            if (dialogConfig.iconResId != 0) {
                icon.setImageResource(dialogConfig.iconResId!!)
            } else {
                icon.setImageResource(R.drawable.ic_page_logo)
            }
            if (TextUtils.isEmpty(dialogConfig.title)) {
                title.isVisible = false
            } else {
                title.isVisible = true
                title.text = dialogConfig.title
            }
            if (TextUtils.isEmpty(dialogConfig.description)) {
                description.isVisible = false
            } else {
                description.isVisible = true
                description.text = dialogConfig.description
            }

            if (TextUtils.isEmpty(dialogConfig.leftBtn?.content)) {
                cancelBtn.isVisible = false
            } else {
                cancelBtn.isVisible = true
                cancelBtn.text = dialogConfig.leftBtn!!.content
                // The listener runs before the dismiss check, so it still fires when isCanDismiss
                // is false and the dialog stays up.
                cancelBtn.setOnClickListener { v ->
                    dialogConfig.leftBtn?.listener?.onClick(v)
                    if (dialogConfig.leftBtn!!.isCanDismiss) {
                        dismiss()
                    }
                }
            }

            if (TextUtils.isEmpty(dialogConfig.rightBtn?.content)) {
                confirmBtn.isVisible = false
            } else {
                confirmBtn.isVisible = true
                confirmBtn.text = dialogConfig.rightBtn!!.content
                confirmBtn.setOnClickListener { v ->
                    dialogConfig.rightBtn?.listener?.onClick(v)
                    if (dialogConfig.rightBtn!!.isCanDismiss) {
                        dismiss()
                    }
                }
            }

            // The button starts hidden whatever the config's isShowClose says; only showCloseBtn
            // reveals it.
            closeBtn.apply {
                isVisible = false
                setOnClickListener { this@CommonIconDialog.dismiss() }
            }
            // contentCenter adds 50dp of bottom padding to the container, converted to pixels for
            // this screen.
            if (dialogConfig.contentCenter) {
                container.setPadding(0, 0, 0, ScreenHelper.dp2px(50))
            }
        }
    }

    /**
     * Called with no argument, it hides the button; it returns this for chaining.
     */
    fun showCloseBtn(isShowCloseBtn: Boolean = false): CommonIconDialog {
        mBinding.closeBtn.isVisible = isShowCloseBtn
        return this
    }
}
