/*
 * Describes one block of rich-text content: its block type, optional text, optional image and the
 * inline styles applied to it.
 */
package com.syvatra.ministar.game.community.publish.bean

import com.evlatro.common.bean.BaseBean

data class RichEditItemBean(
    val blockType: String,
    val text: String? = null,
    val image: RichImageVm? = null,
    val inlineStyleItems: List<InlineStyleItem>? = null
) : BaseBean() {


    /**
     * One styled span, given by an offset and a length, with an optional id.
     */
    data class InlineStyleItem(
        val type: String,
        val offset: Int,
        val length: Int,
        val id: String? = null
    ) : BaseBean(
    ) {
        override fun toString(): String {
            return "InlineStyleItem(type=$type, offset=$offset, length=$length, id=$id)"
        }
    }
}
