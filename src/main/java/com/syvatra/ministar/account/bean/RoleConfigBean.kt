package com.syvatra.ministar.account.bean

/**
 * 角色信息
 */
data class RoleConfigBean(
    val ids: String,
    val type: Int,
    val url: String
)
