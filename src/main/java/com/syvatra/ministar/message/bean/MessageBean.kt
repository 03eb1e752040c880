/*
 * Holds one conversation row in a message list: the peer's uin, online state, profile, unread
 * count and latest message, plus helpers that give the row's display values.
 */
package com.syvatra.ministar.message.bean

data class MessageBean(
    val uin: String,
    var online: Boolean = false,
    var nickName: String = "",
    var headerIcon: String = "",
    var unReadNum: Int = 0,
    var showTime: String = "",
    var recentMessage: MessageChatBean? = null,
    var curShowMessageContent: String = "",
    var roomBean: MessageChatBean.RoomBean? = null
){

    fun hasRoom(): Boolean{
        return roomBean !=null && roomBean?.roomID.isNullOrBlank().not()
    }

    fun showUnreadNum(): Int{
        // Caps the badge count, so 150 shows as 99.
        return if (unReadNum > 99) 99 else unReadNum
    }



    fun showBriefContent(): String {
        // Shows the recent message's content only when its isShowMessage is true; otherwise shows
        // curShowMessageContent.
        return if (recentMessage?.isShowMessage == true)
            recentMessage!!.content else curShowMessageContent
    }
}
