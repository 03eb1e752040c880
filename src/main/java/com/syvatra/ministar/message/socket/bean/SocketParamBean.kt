package com.syvatra.ministar.message.socket.bean

/**
 *
 * 描述: socket参数实体
 *
 */
data class SocketParamBean(
    val host: String,
    val token: String
)
