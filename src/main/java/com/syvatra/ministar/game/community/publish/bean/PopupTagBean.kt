/*
 * Describes a selectable tag shown in a popup, with an id, an optional name and colour, and a
 * selection flag.
 */
package com.syvatra.ministar.game.community.publish.bean

import com.evlatro.common.bean.BaseBean

data class PopupTagBean(
    val id: Int,
    val name: String?,
    val colorStr: String? = null,
    var isSelected: Boolean = false
) : BaseBean() {

    /**
     * True only for id TYPE_NONE (0). Any other id counts as a real tag.
     */
    val isNone: Boolean get() {
        return id == TYPE_NONE
    }

    override fun toString(): String {
        return "PopupTagBean(id=$id, name=$name, colorStr=$colorStr, isSelected=$isSelected)"
    }


    companion object {
        //"无"
        const val TYPE_NONE = 0
    }
}
