/*
 * Converts chat messages between the socket form (SocketMessageBean), the stored form (ChatEntity)
 * and the display form (MessageChatBean), using the logged-in user from UserManager to tell which
 * side of a chat is "me". toChatEntity AES-encrypts the content before it is stored, and
 * toMessageChatBean decrypts it again, so stored content should only be written through
 * toChatEntity. Extension data stays Base64-style encoded until a display bean is built, and only
 * there is it parsed per MessageType.
 */
package com.syvatra.ministar.message.utils

import com.google.gson.Gson
import com.evlatro.common.util.EncryptHelper
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.message.bean.MessageChatBean
import com.syvatra.ministar.message.bean.MessageType
import com.syvatra.ministar.message.db.entity.ChatEntity
import com.syvatra.ministar.message.socket.bean.SocketMessageBean

object MessageDataHelper {

    /**
     * Builds the user bean for the logged-in account, with the final true flag marking it as the
     * current user.
     */
    fun createCurUserBean(): MessageChatBean.UserBean {
        val userBean = MessageChatBean.UserBean(
            UserManager.getInstance().uin,
            UserManager.getInstance().nickname,
            UserManager.getInstance().headIconUrl,
            true
        )
        return userBean
    }

    /**
     * 解密
     */
    fun toDecodeExtData(data: String?) = if (data.isNullOrBlank()) {
        null
    } else {
        // Blank or null input returns null before decoding, and otherwise the decoded text is
        // parsed as JSON into an ExtendBean.
        val json = EncryptHelper.decodeMiniBase64(data)
        Gson().fromJson<SocketMessageBean.ExtendBean>(json, SocketMessageBean.ExtendBean::class.java)
    }

    /**
     * 是否显示消息
     */
    fun isShowMessage(messageType: MessageType): Boolean {
        return when (messageType) {
            MessageType.GAME_TRACK -> false
            else -> true
        }
    }

    /**
     * Messages sent by the current user are always read, and message types hidden by isShowMessage
     * (GAME_TRACK) also count as read, so they never raise the unread count.
     */
    fun toHasRead(socketMessageBean: SocketMessageBean): Boolean {
        if (socketMessageBean.fromUin == UserManager.getInstance().uin){
            return true
        }else{
            //不显示消息默认为已读
            return if (isShowMessage(MessageType.toType(socketMessageBean.type))) {
                socketMessageBean.hasRead
            } else {
                true
            }
        }
    }

    /**
     * Returns the other party in the chat, and the Long toUin is compared with the String uin
     * through toString().
     */
    fun toTargetUin(bean: ChatEntity): Long {
        return if (bean.toUin.toString() == UserManager.getInstance().uin) {
            bean.fromUin
        } else {
            bean.toUin
        }
    }

    /**
     * The !! throws when the socket message has no toUin, and extData is copied still encoded for
     * toMessageChatBean to decode later.
     */
    fun toChatEntity(bean: SocketMessageBean): ChatEntity {
        return ChatEntity(
            content = EncryptHelper.encryptWithAES(bean.content),
            toUin = bean.toUin!!.toLong(),
            fromUin = bean.fromUin.toLong(),
            time = bean.time,
            type = bean.type,
            hasRead = bean.hasRead,
            extData = bean.extData,
            msgId = bean.msgId
        )
    }

    fun toMessageChatBean(chatEntity: ChatEntity): MessageChatBean {
        val messageType = MessageType.toType(chatEntity.type)

        var extData: Any? = null
        // TEXT leaves extData null, and any MessageType not listed here also keeps it null.
        when (messageType) {
            MessageType.TEXT -> {

            }
            MessageType.SHARE_MAP -> {
                extData = Gson().fromJson(
                    EncryptHelper.decodeMiniBase64(chatEntity.extData),
                    MessageChatBean.MapBean::class.java
                )
            }
            MessageType.GAME_TRACK -> {
                extData = Gson().fromJson(
                    EncryptHelper.decodeMiniBase64(chatEntity.extData),
                    MessageChatBean.RoomBean::class.java
                )
            }
        }
        // Each side gets the full current-user bean when its uin matches the logged-in user, and
        // otherwise a bean carrying only the uin string.
        val chatBean = MessageChatBean(
            EncryptHelper.decryptWithAES(chatEntity.content),
            if (chatEntity.toUin.toString() == UserManager.getInstance().uin) {
                createCurUserBean()
            } else {
                MessageChatBean.UserBean(
                    chatEntity.toUin.toString()
                )
            },
            if (chatEntity.fromUin.toString() == UserManager.getInstance().uin) {
                createCurUserBean()
            } else {
                MessageChatBean.UserBean(
                    chatEntity.fromUin.toString()
                )
            },
            chatEntity.time,
            messageType,
            chatEntity.hasRead,
            chatEntity.id,
            chatEntity.msgId,
            showExtBean = extData
        )
        return chatBean
    }

}
