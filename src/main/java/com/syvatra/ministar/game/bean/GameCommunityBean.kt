/*
 * Describes a game's community for a multi-type list, where a flag turns the entry into a "more"
 * row. forMembers shortens member counts for display.
 */
package com.syvatra.ministar.game.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 游戏对应社区
 */
data class GameCommunityBean(
    val id: String = "",
    val name: String = "",
    val icon: String = "",
    val members: Long = 0,
    var isMoreData: Boolean = false
) : MultiItemEntity {
    companion object {
        const val TYPE_VIEW = 1
        const val TYPE_MORE = 2
    }

    /**
     * Returns TYPE_MORE only when isMoreData is set, otherwise TYPE_VIEW.
     */
    override val itemType: Int
        get() = if (isMoreData) {
            TYPE_MORE
        } else TYPE_VIEW


    fun forMembers(): String {
        // For example, 1500000 gives "1.5M", 2500 gives "2.5K" and 999 gives "999". Because
        // Double.toString is used, 1000 gives "1.0K".
        return if (members >= 1000000) {
            val count = members.toDouble()/1000000
            count.toString()+"M"
        } else if (members >= 1000) {
            val count = members.toDouble() / 1000
            count.toString() + "K"
        } else members.toString()
    }
}
