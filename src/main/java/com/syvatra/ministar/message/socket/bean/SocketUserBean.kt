package com.syvatra.ministar.message.socket.bean

/**
 *
 * 描述: socket传递的用户实体
 *
 */
data class SocketUserBean(
    val uin: String,
    val online: Boolean,
    val inGameData: String? = null
)
