/*
 * Builds a modal message dialog from a DialogConfig, with an optional icon, title, description,
 * two text buttons and a close button. The constructor picks the theme from isFullScreen. The init
 * block inflates the layout and applies the config at once, so the fluent setters below can be
 * chained right after construction and override what the config set. onCreate runs on the first
 * show; it blocks cancelling by back press or outside touch and calls fullScreen when asked.
 */
package com.evlatro.common.base.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import androidx.core.view.isVisible
import com.evlatro.common.R
import com.evlatro.common.base.dialog.bean.DialogConfig
import com.evlatro.common.databinding.DialogCommonLayBinding

class CommonDialog(context: Context, private val dialogConfig: DialogConfig) : BaseDialog(
    context, if (dialogConfig.isFullScreen) R.style.TransparentDialogTheme else R.style.DialogTheme,
    dialogConfig.isFullScreen
) {
    /**
     * Declared above init so it is inflated before init uses it; with init placed first, the
     * binding would not yet be set.
     */
    private var mBinding: DialogCommonLayBinding = DialogCommonLayBinding.inflate(layoutInflater)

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
            if (dialogConfig.iconResId != 0) {
                icon.isVisible = true
                icon.setImageResource(dialogConfig.iconResId!!)
            } else {
                icon.isVisible = false
            }
            // titleTypeface is a style constant such as Typeface.BOLD; with a null typeface the
            // style is applied to the default font family.
            dialogConfig.titleTypeface?.let {
                title.setTypeface(null, it)
            }
            if (TextUtils.isEmpty(dialogConfig.title)) {
                title.isVisible = false
            } else {
                title.isVisible = true
                title.text = dialogConfig.title
            }
            if (TextUtils.isEmpty(dialogConfig.description)) {
                content.isVisible = false
            } else {
                content.isVisible = true
                content.text = dialogConfig.description
            }

            // Each button shows only when its content is non-empty, and text color and background
            // are applied only when the config sets them. On click the config listener runs first,
            // then the dialog closes only if isCanDismiss is true, so with false it stays open
            // after the listener.
            if (TextUtils.isEmpty(dialogConfig.leftBtn?.content)) {
                cancelBtn.isVisible = false
            } else {
                cancelBtn.isVisible = true
                cancelBtn.text = dialogConfig.leftBtn!!.content
                dialogConfig.leftBtn!!.textColor?.let { cancelBtn.setTextColor(it) }
                dialogConfig.leftBtn!!.resId?.let { cancelBtn.setBackgroundResource(it) }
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
                dialogConfig.rightBtn!!.textColor?.let { confirmBtn.setTextColor(it) }
                dialogConfig.rightBtn!!.resId?.let { confirmBtn.setBackgroundResource(it) }
                confirmBtn.setOnClickListener { v ->
                    dialogConfig.rightBtn?.listener?.onClick(v)
                    if (dialogConfig.rightBtn!!.isCanDismiss) {
                        dismiss()
                    }
                }
            }

            // The close button dismisses without calling either button listener.
            if (dialogConfig.isShowClose) {
                close.isVisible = true
                close.setOnClickListener { dismiss() }
            } else {
                close.isVisible = false
            }
        }
    }

    /**
     * Changes the text only; a title hidden because the config title was empty stays hidden.
     */
    fun updateTitle(title: String) {
        mBinding.title.text = title
    }

    fun setTitleGravity(gravity: Int): CommonDialog {
        mBinding.title.gravity = gravity
        return this
    }

    fun setContentGravity(gravity: Int): CommonDialog {
        mBinding.content.gravity = gravity
        return this
    }

    /**
     * LinkMovementMethod lets ClickableSpans in the text react to taps, and the transparent
     * highlight removes the tint on the tapped span. The view is shown even when the config had no
     * description.
     */
    fun setContentSpan(charSequence: CharSequence): CommonDialog {
        mBinding.content.apply {
            text = charSequence
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            isVisible = true
        }
        return this
    }

    fun setContentTextConfig(textConfig: DialogConfig.TextConfig): CommonDialog {
        mBinding.content.apply {
            setTextColor(textConfig.textColor)
            // The size is in dp, so 14f gives 14dp regardless of the user's font scale.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, textConfig.textSizeDipValue)
            typeface =
                if (textConfig.isBold) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(
                    Typeface.NORMAL
                )
        }
        return this
    }

    /**
     * GONE rather than INVISIBLE, so a hidden divider takes no space.
     */
    fun setDividerVisibility(isShow: Boolean): CommonDialog {
        if (isShow) {
            mBinding.divider.visibility = View.VISIBLE
        } else {
            mBinding.divider.visibility = View.GONE
        }
        return this
    }

    companion object {
        /**
         * Only constructs the dialog; the caller still has to show it.
         */
        fun newInstance(context: Context, dialogConfig: DialogConfig): CommonDialog {
            return CommonDialog(context, dialogConfig)
        }
    }
}
