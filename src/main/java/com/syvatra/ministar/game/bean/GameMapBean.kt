/*
 * Holds one map entry per wid. Game.getMapBeans fills its counts, and its text fields default to
 * empty.
 */
package com.syvatra.ministar.game.bean

data class GameMapBean(
    val wid: String,
    var name: String = "",
    var description: String = "",
    var iconThumb: String = "",
    var likeCount: Long = 0,
    var playCount: Long = 0,
)
