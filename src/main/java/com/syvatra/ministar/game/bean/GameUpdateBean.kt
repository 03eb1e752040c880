/*
 * Holds like and play counts for one wid. Either count may be null.
 */
package com.syvatra.ministar.game.bean

import com.evlatro.common.bean.BaseBean

data class GameUpdateBean(
    val wid: String,
    val likeCount: Long?,
    val playCount: Long?
) : BaseBean()
