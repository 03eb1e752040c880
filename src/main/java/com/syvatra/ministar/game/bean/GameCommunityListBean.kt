/*
 * Holds one page of communities: a nullable item list and the total count.
 */
package com.syvatra.ministar.game.bean

data class GameCommunityListBean(
    val data: MutableList<GameCommunityBean>?,
    val total: Int
)
