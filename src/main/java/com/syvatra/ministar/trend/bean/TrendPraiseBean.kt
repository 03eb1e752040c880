/*
 * Praise state for one post id; both mutable fields start as null.
 */
package com.syvatra.ministar.trend.bean

data class TrendPraiseBean(
    val pid: String,
    var isPostingPraise: Boolean? = null,
    var cids: MutableList<String>? = null,
)
