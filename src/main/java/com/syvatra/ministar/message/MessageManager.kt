package com.syvatra.ministar.message

import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.util.DLog
import com.evlatro.common.util.TimeHelper
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.common.constant.AppConstant
import com.syvatra.ministar.http.server.FriendServerHelper
import com.syvatra.ministar.message.bean.MessageBean
import com.syvatra.ministar.message.bean.MessageChatBean
import com.syvatra.ministar.message.bean.MessageType
import com.syvatra.ministar.message.db.MessageDBManager
import com.syvatra.ministar.message.db.entity.ChatEntity
import com.syvatra.ministar.message.db.entity.UserEntity
import com.syvatra.ministar.message.socket.OnReceiveListener
import com.syvatra.ministar.message.socket.SocketManager
import com.syvatra.ministar.message.socket.bean.SocketMessageBean
import com.syvatra.ministar.message.socket.bean.SocketUserBean
import com.syvatra.ministar.message.utils.MessageDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

/**
 * The message façade: opens the message database and the chat socket once the home is created,
 * stores the chats and users that the socket brings, keeps the conversation list with its unread
 * counts and posts the message events (AppConstant.EVENTBUS_MESSAGE_*). Its state is only changed
 * on the main thread.
 */
class MessageManager private constructor() : OnReceiveListener {

    companion object {
        const val TAG = "MessageManager"
        private val instance = MessageManager()

        fun getInstance() = instance
    }

    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    // conversations by the other user's uin
    private val mMessageBeans = HashMap<String, MessageBean>()
    // time of the last message received from each uin, the offline query starts after it
    private val mReceiveTimes = HashMap<String, Long>()
    private var mChattingUin: String? = null

    fun onStart(activity: AppCompatActivity) {
        mScope.launch {
            MessageDBManager.instance.initMessageDb()
            mMessageBeans.clear()
            mReceiveTimes.clear()
            val users = MessageDBManager.instance.queryUserEntities().associateBy { it.uin.toString() }
            MessageDBManager.instance.queryChatEntities().forEach {
                addToConversation(MessageDataHelper.toMessageChatBean(it), users)
            }
            postUnreadNum()
            SocketManager.instance.startWebSocket(activity, this@MessageManager)
        }
    }

    fun onDestroy() {
        mScope.coroutineContext.cancelChildren()
        SocketManager.instance.stopWebSocket()
        MessageDBManager.instance.closeMessageDb()
        mMessageBeans.clear()
        mReceiveTimes.clear()
        mChattingUin = null
        postUnreadNum()
    }

    /**
     * The conversations, latest first.
     */
    fun obtainMessageBeans(): List<MessageBean> {
        return mMessageBeans.values.sortedByDescending { it.recentMessage?.time ?: 0L }.onEach {
            it.showTime = it.recentMessage?.let { message -> TimeHelper.timelinessFormat(message.time) } ?: ""
        }
    }

    /**
     * The open chat's uin, whose received messages count as read; null when no chat is open.
     */
    fun updateChattingUin(uin: String?) {
        mChattingUin = uin
    }

    fun createChatMessage(uin: String, type: MessageType, content: String, time: Long? = null, extendData: String? = null) {
        val socketBean = SocketMessageBean(
            fromUin = UserManager.getInstance().uin,
            time = time ?: TimeHelper.getCurSecondTime(),
            content = content,
            extData = extendData,
            toUin = uin,
            hasRead = true,
            type = type.value
        )
        mScope.launch { saveChatMessage(socketBean) }
    }

    suspend fun loadUserChatBeans(uin: String): List<MessageChatBean>? {
        val targetUin = uin.toLongOrNull() ?: return null
        return MessageDBManager.instance.queryChatEntities(targetUin)
            .sortedWith(compareBy<ChatEntity>({ it.time }, { it.id }))
            .map { MessageDataHelper.toMessageChatBean(it) }
    }

    fun hasReadChatMessageAsync(uin: String, beans: List<MessageChatBean>) {
        mScope.launch {
            beans.forEach { MessageDBManager.instance.updateMessageToChatRead(it.id) }
            mMessageBeans[uin]?.let { it.unReadNum = maxOf(0, it.unReadNum - beans.size) }
            postUnreadNum()
        }
    }

    fun updateUserMessageAsync(user: MessageChatBean.UserBean) {
        mScope.launch { saveUser(user) }
    }

    //************** OnReceiveListener: called on the socket's threads ***********************

    override fun onFetchFriendUinParam(): JSONArray? {
        val param = JSONArray()
        val uins = JSONArray()
        mMessageBeans.keys.forEach {
            param.put(JSONArray().put(it.toLong()).put(mReceiveTimes[it] ?: 0L))
            uins.put(it.toLong())
        }
        // the online state of the conversations' users is asked for with the new messages
        if (uins.length() > 0) {
            SocketManager.instance.queryFriendsInfo(uins)
        }
        return param
    }

    override fun onBatchFriendInfo(userBeans: List<SocketUserBean>) {
        mScope.launch {
            userBeans.forEach {
                mMessageBeans[it.uin]?.apply {
                    online = it.online
                    roomBean = toRoomBean(it.inGameData)
                }
            }
            EventBus.getDefault().post(MessageEvent(AppConstant.EVENTBUS_MESSAGE_FRIEND_BATCH, userBeans))
        }
    }

    override fun onChatMessage(uin: String, beans: List<SocketMessageBean>) {
        mScope.launch {
            beans.forEach {
                if (it.toUin.isNullOrBlank()) {
                    it.toUin = UserManager.getInstance().uin
                }
                it.hasRead = it.fromUin == mChattingUin
                it.hasRead = MessageDataHelper.toHasRead(it)
                saveChatMessage(it)
            }
        }
    }

    override fun onFriendOnlineStatus(uin: String, online: Boolean) {
        mScope.launch {
            mMessageBeans[uin]?.online = online
            EventBus.getDefault().post(MessageEvent(
                if (online) AppConstant.EVENTBUS_MESSAGE_ONLINE else AppConstant.EVENTBUS_MESSAGE_OFFLINE, uin))
        }
    }

    override fun onInGameMessage(roomMap: HashMap<String, String>) {
        mScope.launch {
            roomMap.forEach { (uin, data) -> mMessageBeans[uin]?.roomBean = toRoomBean(data) }
            EventBus.getDefault().post(MessageEvent(AppConstant.EVENTBUS_MESSAGE_FRIEND_UPDATE, roomMap))
        }
    }

    override fun onOutGameMessage(uin: String) {
        mScope.launch {
            mMessageBeans[uin]?.roomBean = null
            EventBus.getDefault().post(MessageEvent(AppConstant.EVENTBUS_MESSAGE_OUT_GAME, uin))
        }
    }

    override fun onFriendAppliedMessage() {
        mScope.launch {
            val count = FriendServerHelper.queryFriendApplyList()
            EventBus.getDefault().post(MessageEvent(AppConstant.EVENTBUS_MESSAGE_FRIEND_APPLY, count))
        }
    }

    override fun onFriendAcceptedMessage() {
        mScope.launch {
            EventBus.getDefault().post(MessageEvent(AppConstant.EVENTBUS_MESSAGE_FRIEND_ACCEPTED))
        }
    }

    //************** storage ***********************

    private suspend fun saveChatMessage(socketBean: SocketMessageBean) {
        val chatEntity = MessageDataHelper.toChatEntity(socketBean)
        val id = MessageDBManager.instance.addMessageToChat(chatEntity)
        val chatBean = MessageDataHelper.toMessageChatBean(chatEntity.copy(id = id))
        addToConversation(chatBean, null)
        EventBus.getDefault().post(MessageEvent(AppConstant.EVENTBUS_MESSAGE_CHAT, chatBean))
        postUnreadNum()
    }

    private suspend fun saveUser(user: MessageChatBean.UserBean) {
        val uin = user.uin.toLongOrNull() ?: return
        MessageDBManager.instance.addMessageToUser(UserEntity(uin, user.nickName ?: "", user.headerIcon ?: ""))
        mMessageBeans[user.uin]?.apply {
            nickName = user.nickName ?: ""
            headerIcon = user.headerIcon ?: ""
        }
        EventBus.getDefault().post(MessageEvent(AppConstant.EVENTBUS_MESSAGE_FRIEND_UPDATE, user))
    }

    /**
     * Counts the chat into its conversation, which is made for an unknown uin: its user is taken
     * from users (the stored ones, on loading), else its profile is asked for.
     */
    private fun addToConversation(chatBean: MessageChatBean, users: Map<String, UserEntity>?) {
        val uin = chatBean.targetUserBean.uin
        val bean = mMessageBeans.getOrPut(uin) {
            val user = users?.get(uin)
            if (user == null) {
                queryUser(uin)
            }
            // a conversation that a new chat starts asks for its user's online state
            if (users == null) {
                SocketManager.instance.queryFriendsInfo(JSONArray().put(uin.toLong()))
            }
            MessageBean(uin, nickName = user?.nickName ?: "", headerIcon = user?.headerIcon ?: "")
        }
        if (!chatBean.isSelfSendMessage && chatBean.time > (mReceiveTimes[uin] ?: 0L)) {
            mReceiveTimes[uin] = chatBean.time
        }
        if (chatBean.isShowMessage) {
            if (!chatBean.hasRead) {
                bean.unReadNum++
            }
            if (chatBean.time >= (bean.recentMessage?.time ?: 0L)) {
                bean.recentMessage = chatBean
            }
        }
    }

    private fun queryUser(uin: String) {
        mScope.launch {
            val result = AccountManager.getInstance().toQueryUserAccountBeans(mutableListOf(uin))
            result.data?.get(uin)?.let {
                saveUser(MessageChatBean.UserBean(uin, it.roleInfo.nickName, it.role?.iconurl))
            }
        }
    }

    private fun toRoomBean(data: String?): MessageChatBean.RoomBean? {
        if (data.isNullOrBlank()) {
            return null
        }
        return try {
            Gson().fromJson(data, MessageChatBean.RoomBean::class.java)
        } catch (e: Exception) {
            DLog.w(TAG, "toRoomBean >> e = ${e.localizedMessage}")
            null
        }
    }

    private fun postUnreadNum() {
        EventBus.getDefault().post(MessageEvent(AppConstant.EVENTBUS_MESSAGE_UNREAD, mMessageBeans.values.sumOf { it.unReadNum }))
    }
}
