/*
 * Updated counts and flags for one post id; every field but pid may be null.
 */
package com.syvatra.ministar.trend.bean

import com.evlatro.common.bean.BaseBean

data class TrendUpdateBean(
    val pid: String,
    val praiseCount: Long?,
    val commentCount: Long?,
    val isAttention: Boolean?,
    val isPraise: Boolean?
) : BaseBean()
