/*
 * Immutable value holders describing a dialog's icon, title, description, two optional buttons and
 * layout flags, with nested types for button and text settings; as data classes they support
 * copy() to derive variants.
 */
package com.evlatro.common.base.dialog.bean

import android.graphics.Typeface
import android.view.View

data class DialogConfig(
    val iconResId: Int? = 0,
    val title: String? = null,
    val titleTypeface: Int = Typeface.BOLD,
    val description: String? = null,
    val leftBtn: ButtonBean? = null,
    val rightBtn: ButtonBean? = null,
    val contentCenter: Boolean = false,
    val isFullScreen: Boolean = false,
    val isShowClose: Boolean = false
) {
    /**
     * Settings for one button; textColor and resId stay null unless given, and isCanDismiss
     * defaults to true.
     */
    data class ButtonBean(
        val content: String,
        val textColor: Int? = null,
        val resId: Int? = null,
        val isCanDismiss: Boolean = true,
        val listener: View.OnClickListener? = null
    )

    data class TextConfig(
        val textSizeDipValue: Float,
        val textColor: Int,
        val isBold: Boolean = false
    )
}
