/*
 * Models one socket frame (message type, sequence, service and method names, timestamp, and
 * arguments or result) and serializes it to a JSON array string in one of two positional layouts.
 * Which layout is used depends on whether any routing name is set. The companion holds the message
 * type codes, service names and method names that fill these fields.
 */
package com.syvatra.ministar.message.socket.bean

import com.evlatro.common.util.TimeHelper
import org.json.JSONArray

/**
 *
 * 描述: 普通格式socket实体
 *
 */
data class SocketBean(
    val msgtype: Int,
    val seq: Any,
    val servicename: String? = null,
    val methodname: String? = null,
    val ts: Long = TimeHelper.getCurSecondTime(),
    val argsOrResult: JSONArray? = null
) {

    companion object {
        //------------------- 请求类型
        const val TYPE_REQUEST: Int = 0
        const val TYPE_RESPONSE: Int = 1
        const val TYPE_PUSH_RESPONSE: Int = 11
        const val TYPE_VERIFICATION: Int = 21

        //------------------------ "server"
        const val SERVER_CLIENT: String = "client"
        const val SERVER_BUDDY: String = "buddysvr"


        // 根据发送时间及uid查询聊天记录
        const val METHOD_CHAT_QUERY = "chat_query"

        // 查询最新的好友聊天信息
        const val METHOD_CHECK_NEW_CHAT = "friend_check_newchat"

        // 批量获取好友信息
        const val METHOD_BATCH_FRIEND_INFO = "batch_friend_info"
    }

    /**
     * 转jsonArray字符串
     */
    fun toJsonArrayStr(): String {
        val jsonArray = JSONArray()
        // The short form is used only when both names are null, so SocketBean(1,
        // 7).toJsonArrayStr() gives [1,7]. If either name is set, the full six-slot form is
        // written in a fixed order.
        if (servicename == null && methodname == null) {
            jsonArray.put(msgtype)
            jsonArray.put(seq)
        } else {
            jsonArray.put(msgtype)
            jsonArray.put(servicename)
            jsonArray.put(methodname)
            jsonArray.put(seq)
            jsonArray.put(ts)
            jsonArray.put(argsOrResult)
        }
        return jsonArray.toString()
    }
}
