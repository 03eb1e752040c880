/*
 * Declares the callbacks through which received socket traffic reaches the UI layer; the socket
 * manager calls them as each kind of server message is parsed, and the host answers the one query
 * that supplies request data.
 */
package com.syvatra.ministar.message.socket

import com.syvatra.ministar.message.socket.bean.SocketMessageBean
import com.syvatra.ministar.message.socket.bean.SocketUserBean
import org.json.JSONArray

interface OnReceiveListener {

    //获取要查询好友profue的uin集合
    fun onFetchFriendUinParam(): JSONArray?

    //批量好友信息[在线状态/游戏playpeak地址]
    fun onBatchFriendInfo(userBeans: List<SocketUserBean>)

    /**
     * Receives a sender uin and that sender's messages; the list may hold one live message or a
     * filtered batch, and may be empty.
     */
    fun onChatMessage(uin: String, beans: List<SocketMessageBean>)

    //好友上线状态
    fun onFriendOnlineStatus(uin: String, online: Boolean,)

    //好友游戏状态变更
    fun onInGameMessage(roomMap: HashMap<String, String>,)

    fun onOutGameMessage(uin: String)

    //有新的好友申请
    fun onFriendAppliedMessage()

    //新增一个好友
    fun onFriendAcceptedMessage()
}
