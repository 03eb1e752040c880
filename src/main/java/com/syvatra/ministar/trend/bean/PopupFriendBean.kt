/*
 * One friend entry for a popup list; only isSelected can change.
 */
package com.syvatra.ministar.trend.bean

import com.evlatro.common.bean.BaseBean

data class PopupFriendBean(
    val uin: String,
    val name: String,
    val headerIcon: String,
    var isSelected: Boolean = false
) : BaseBean()
