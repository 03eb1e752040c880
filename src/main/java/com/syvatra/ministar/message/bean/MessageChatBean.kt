/*
 * Holds one chat message for a multi-layout list: sender, recipient, content, time and type, and
 * turns these into a layout id. Whether the current user sent the message is decided lazily
 * against UserManager's uin. That result then picks both the other party and the send or receive
 * layout.
 */
package com.syvatra.ministar.message.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evlatro.common.util.TimeHelper
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.message.utils.MessageDataHelper

data class MessageChatBean constructor(
    val content: String,
    val toUserBean: UserBean,
    val fromUserBean: UserBean,
    val time: Long = TimeHelper.getCurSecondTime(),
    var type: MessageType = MessageType.TEXT,
    var hasRead: Boolean = true,//默认
    var id: Long = -1L,//默认
    var msgId: String? = null,
    //显示的时间
    var showTime: String? = null,
    //扩展
    var showExtBean: Any? = null
) : MultiItemEntity {

    companion object {
        const val TYPE_UNKNOWN = -1
        const val TYPE_TEXT_RECEIVE = 1
        const val TYPE_TEXT_SEND = 2
    }

    data class UserBean(
        val uin: String,
        var nickName: String? = null,
        var headerIcon: String? = null,
        var online: Boolean? = null,
    )

    data class MapBean(val mapId: String, val mapName: String)

    data class RoomBean( val canFriendTrace: Boolean,
                         val curPlayerNum: Int,
                         val maxPlayerNum: Int,
                         val roomID:String,
                         val roomname:String)




    /**
     * Computed on first read and then cached, so it uses the logged-in uin at that moment, not at
     * construction.
     */
    val isSelfSendMessage: Boolean by lazy {
        fromUserBean.uin == UserManager.getInstance().uin
    }

    val targetUserBean: UserBean by lazy {
        if (isSelfSendMessage) toUserBean else fromUserBean
    }


    /**
     * Evaluated once at construction from the initial type, so later assignments to the var type
     * don't update it.
     */
    val isShowMessage: Boolean =
        MessageDataHelper.isShowMessage(type)


    /**
     * @see MessageType
     * 多布局依赖
     */
    override val itemType: Int
        get() {
            return when (type) {
                MessageType.TEXT -> {
                    if (isSelfSendMessage) TYPE_TEXT_SEND else TYPE_TEXT_RECEIVE
                }
                MessageType.GAME_TRACK -> {
                    TYPE_UNKNOWN//不展示
                }
                // Share-map messages reuse the text layouts, with the same send or receive split
                // as TEXT.
                MessageType.SHARE_MAP -> {
                    if (isSelfSendMessage) TYPE_TEXT_SEND else TYPE_TEXT_RECEIVE
                }
            }
        }
}
