/*
 * Holds one chat message carried over the socket: sender, send time and content, plus optional
 * extension data, online flag and message id. Recipient, read flag and type are mutable, and type
 * defaults to -1. Share-type codes and a map-sharing extension shape sit alongside.
 */
package com.syvatra.ministar.message.socket.bean

/**
 *
 * 描述: socket传递的消息实体
 *
 */
data class SocketMessageBean(
    // 发送者uin
    val fromUin: String,
    // 发送时间
    val time: Long,
    // 消息内容
    val content: String,
    // 消息扩展字段
    val extData: String? = null,
    // 是否在线
    val online: Boolean? = null,
    // 消息id
    val msgId: String? = null,
    // 接收者
    var toUin: String? = null,
    // 是否已读
    var hasRead: Boolean = false,
    var type: Int = -1
) {

    companion object {

        const val SHARE_TYPE_TEXT: Int = 0
        const val SHARE_TYPE_MAP: Int = 1
        const val SHARE_TYPE_DYNAMIC_NOTICE: Int = 19
    }

    data class ExtendBean(
        val shareType: Int,
        val mapId: String,
        val mapName: String
    )
}
