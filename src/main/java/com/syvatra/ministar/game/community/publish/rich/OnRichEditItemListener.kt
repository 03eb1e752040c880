/*
 * Callback for parsed rich-edit beans: text blocks must be handled, while image blocks default to
 * a no-op.
 */
package com.syvatra.ministar.game.community.publish.rich

import com.evlatro.common.rich.model.RichEditorBlock
import com.syvatra.ministar.game.community.publish.bean.RichImageVm

interface OnRichEditItemListener {
    fun onText(textBlock: RichEditorBlock)

    fun onImage(richImageVm: RichImageVm) {}
}
