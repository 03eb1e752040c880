/*
 * Keeps one shared client that binds SocketService, sends encrypted JSON-array requests and turns
 * decrypted replies into listener callbacks. Outgoing SocketBeans are serialized, encrypted by
 * SocketDataHelper and handed to the bound service; incoming bytes go through
 * parseReceivedMessage, become a SocketBean and are routed by service name, then by method or
 * event name. Request calls share the mSeq counter, and queryHasNewMessage stores its query so the
 * later chat_query replies can be filtered against it. startWebSocket must run first: until the
 * service connects, mService is null and sends are silently skipped, and until a listener is set
 * no callback fires.
 */
package com.syvatra.ministar.message.socket

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.evlatro.common.util.DLog
import com.syvatra.ministar.message.socket.bean.SocketBean
import com.syvatra.ministar.message.socket.bean.SocketMessageBean
import com.syvatra.ministar.message.socket.bean.SocketUserBean
import com.syvatra.ministar.message.socket.core.SocketDataHelper
import com.syvatra.ministar.message.socket.core.SocketService
import java.nio.ByteBuffer
import org.json.JSONArray
import org.json.JSONObject

/**
 * The private constructor leaves instance, built through Holder, as the single object every caller
 * shares.
 */
class SocketManager private constructor() {

    companion object {
        const val TAG = "SocketManager"
        const val SEQ_HEART = 1 //心跳包SEQ=1
        const val HEART_BEAT_RATE = 10000L
        val instance = Holder.holder
    }

    private var mService: SocketService? = null
    private object Holder {
        val holder = SocketManager()
    }

    /**
     * Each request pre-increments this, so the first one goes out with seq 10001.
     */
    private var mSeq: Int = 10000

    /**
     * The listener is replaced on every call. The first call only starts an asynchronous bind;
     * mService is set later in onServiceConnected, so a second call before that binds again. Once
     * connected, a call restarts the socket only when the service reports it is not available.
     */
    fun startWebSocket(activity: Activity, onReceiveListener: OnReceiveListener) {
        this.mReceiveListener = onReceiveListener
        if (mService == null) {
            val serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    // A binder of any other type leaves mService null.
                    mService = (service as? SocketService.SocketClientBinder)?.service
                    DLog.i(TAG, "startWebSocket >> onServiceConnected # ${mService != null}")
                }

                // Only logs; mService keeps its old reference.
                override fun onServiceDisconnected(name: ComponentName?) {
                    DLog.w(TAG, "startWebSocket >> onServiceDisconnected # $name")
                }
            }
            activity.bindService(
                Intent(activity, SocketService::class.java), serviceConnection,
                Context.BIND_AUTO_CREATE
            )
        } else {
            if (mService?.isAvailable() != true) {
                mService?.restartWebSocket(true)
            }
        }
    }

    /**
     * Passes false, where startWebSocket passes true.
     */
    fun reStartWebSocket() {
        mService?.restartWebSocket(false)
    }

    /**
     * Clears the parse state so a later offline-message reply is not filtered against a stale
     * query; the listener and the service binding stay.
     */
    fun stopWebSocket() {
        mService?.stopWebSocket()
        newMessage = null
        newSocketBean = null
        newChatQueryJSONArray = null
    }

    /**
     * Serialization, encryption and send failures are logged and swallowed; with no bound service
     * the message is still logged but not sent.
     */
    fun sendMessage(message: SocketBean) {
        try {
            DLog.logD(TAG, "[sendMessage] >> ${message.toJsonArrayStr()}")
            mService?.sendMessage(
                SocketDataHelper.toEncrypt(
                    message.toJsonArrayStr().toByteArray()
                )
            )
        } catch (e: Exception) {
            DLog.e(TAG, "[sendMessage] >> e = ${e.localizedMessage}")
        }
    }

    /**
     * Does nothing when the listener is missing or returns null, and then the previous stored
     * query stays in place.
     */
    fun queryHasNewMessage(){
        val param = mReceiveListener?.onFetchFriendUinParam()
        if(param != null) {
            newChatQueryJSONArray = param
            sendMessage(
                SocketBean(
                    msgtype = 0,
                    seq = ++mSeq,
                    servicename = "buddysvr",
                    methodname = "friend_check_newchat",
                    argsOrResult = param
                )
            )
        }
    }

    /**
     * A uin of zero or less is skipped, which drops the -1 that friend_check_newchat parsing
     * yields for a non-numeric entry.
     */
    private fun queryFriendMessage(uin : Long){
        if(uin > 0)
            sendMessage(
                SocketBean(
                    msgtype = 0,
                    seq = ++mSeq,
                    servicename = "buddysvr",
                    methodname = "chat_query",
                    argsOrResult = JSONArray().put(uin)
                )
            )
    }

    /**
     * Arguments are sent as [uinArray, true] with msgtype 1, unlike the msgtype 0 queries above.
     */
    fun queryFriendsInfo(uinJSONArray : JSONArray) {
        sendMessage(
            SocketBean(
                msgtype = 1,
                seq = ++mSeq,
                servicename = "buddysvr",
                methodname = "batch_friend_info",
                argsOrResult = JSONArray()
                    .put(uinJSONArray)
                    .put(true)
            )
        )
    }

/*
============================================>> 接收服务器消息 =================================================
*/

    fun parseReceivedMessage(bytes: ByteBuffer){
        // Incoming arrays are read as [msgtype, servicename, methodname, seq, ts, args]; for
        // example [0,"buddysvr","chat_query",10002,…,[…]] goes to parseBuddyServerMessage and then
        // to the chat_query branch.
        try {
            newMessage = String(SocketDataHelper.toDecrypt(bytes.array()))
            // A reply exactly equal to this literal is logged through logI instead of i.
            if(newMessage == "[1,1,0,null,null]")
                DLog.logI(TAG, "[receiveMessage] >> $newMessage")
            else
                DLog.i(TAG, "[receiveMessage] >> $newMessage")
            val jsonArray = JSONArray(newMessage)
            newSocketBean = SocketBean(
                msgtype = jsonArray.optInt(0),
                seq = jsonArray.opt(3),
                servicename = jsonArray.optString(1),
                methodname = jsonArray.optString(2),
                ts = jsonArray.optLong(4),
                argsOrResult = jsonArray.optJSONArray(5))
            // msgtype 11 needs an acknowledgement carrying the same seq
            if(newSocketBean!!.msgtype == 11)
                // The acknowledgement goes out before dispatch, so it is sent even if later
                // parsing throws.
                sendMessage(SocketBean(
                    msgtype = newSocketBean!!.msgtype,
                    seq = newSocketBean!!.seq))
            // Any other service name is parsed and then ignored.
            when(newSocketBean!!.servicename){
                "buddysvr" -> parseBuddyServerMessage(newSocketBean!!)
                "client" -> parseClientServerMessage(newSocketBean!!)
            }
        }catch (e : Exception){
            // Decryption, JSON and client-dispatch failures all end here, so the whole message is
            // dropped.
            DLog.e(TAG, "[receiveMessage] # e = ${e.localizedMessage}")
        }
    }

    private fun parseBuddyServerMessage(socketBean: SocketBean){
        try {
            when(socketBean.methodname){
                "chat_query" -> {//拉取离线数据
                    // Element 1 of the result holds the message rows.
                    socketBean.argsOrResult?.optJSONArray(1)?.let {
                        parseBuddyOfflineMessage(it)
                    }
                }
                "friend_check_newchat" -> {//广播消息
                    // Element 1 holds the uins; each one triggers its own chat_query with its own
                    // seq.
                    socketBean.argsOrResult?.optJSONArray(1)?.let { jsonArray ->
                        for (index in 0 until jsonArray.length()) {
                            jsonArray.optLong(index, -1).let { uin->
                                queryFriendMessage(uin)
                            }

                        }
                    }
                }
                "batch_friend_info" -> {
                    // Element 1 is an object keyed by friend uin.
                    socketBean.argsOrResult?.optJSONObject(1)?.let {
                        parseBuddyFriendsInfo(it)
                    }
                }
            }
        }catch (e : Exception){
            DLog.e(TAG, "parseBuddyServerMessage >> e = ${e.localizedMessage}")
        }
    }

    /**
     * Holds the last friend_check_newchat arguments, read as rows of [uin, lastTime].
     */
    private var newChatQueryJSONArray : JSONArray? = null
    /**
     * Takes the sender uin from the first row only, so every row is treated as coming from that
     * sender. Only rows with a time strictly after the stored one are kept: with query row [123,
     * 500], rows at 400 and 600 yield just the 600 message. A uin absent from the query leaves the
     * threshold at 0, and the listener is called even when the list is empty.
     */
    private fun parseBuddyOfflineMessage(jsonArray: JSONArray){
        val list = mutableListOf<SocketMessageBean>()
        var messageFromUin = 0L
        var messageUinTime = 0L
        for (index in 0 until jsonArray.length()) {
            val messageJson = jsonArray.optJSONArray(index)
            // The threshold lookup runs once, on the first row.
            if (messageFromUin == 0L) {
                messageFromUin = messageJson.optLong(0)
                newChatQueryJSONArray?.let {
                    for (queryIndex in 0 until it.length()) {
                        if(it.optJSONArray(queryIndex).optLong(0) == messageFromUin){
                            messageUinTime = it.optJSONArray(queryIndex).optLong(1)
                            DLog.v(TAG, "parseBuddyOfflineMessage >> uinTime = $messageUinTime")
                            break
                        }
                    }
                }
            }
            if(messageJson.optLong(1) > messageUinTime) {
                list.add(
                    SocketMessageBean(
                        fromUin = messageFromUin.toString(),
                        time = messageJson.optLong(1),
                        msgId = messageJson.optString(2),
                        content = messageJson.optString(3),
                        extData = messageJson.optString(5)
                    )
                )
            }else{
                DLog.w(TAG, "parseBuddyOfflineMessage >> message exceeded query time!")
            }
        }
        mReceiveListener?.onChatMessage(messageFromUin.toString(), list)
    }

    /**
     * A friend entry that throws is skipped alone; the rest still reach the listener, which is
     * called even with an empty list.
     */
    private fun parseBuddyFriendsInfo(response: JSONObject) {
        val list = mutableListOf<SocketUserBean>()
        response.keys().forEach {
            try {
                val friendInfo = response.getJSONObject(it)
                var friendGamePeakAddress : String? = null
                val statusInfo = friendInfo.optJSONArray("statusinfo")
                // A game address is kept only when statusinfo[0] is "ingame" and statusinfo[2] is
                // not blank; otherwise it stays null.
                if (statusInfo != null && statusInfo.optString(0) == "ingame" && !statusInfo.optString(2).isBlank()) {
                    friendGamePeakAddress = statusInfo.optString(2)
                }
                list.add(SocketUserBean(
                    uin = it,
                    online = friendInfo.optBoolean("online"),
                    inGameData = friendGamePeakAddress
                ))
            } catch (e: Exception) {
                DLog.e(TAG, "responseFriendsOnline >> e =  ${e.localizedMessage}")
            }
        }
        mReceiveListener?.onBatchFriendInfo(list)
    }

    /**
     * Element 0 names the event; an empty args array throws here, and the catch in
     * parseReceivedMessage logs it.
     */
    private fun parseClientServerMessage(socketBean: SocketBean){
        socketBean.argsOrResult?.let {
            when(it[0]){
                "friend.msg" -> {
                    parseClientFriendMsg(it.optJSONObject(1))
                }
                "friend.notify" -> {
                    // For friend.notify, element 1 is the friend uin and the status array is the
                    // first entry of element 2.
                    parseClientFriendNotify(
                        it[1].toString(),
                        it.optJSONArray(2).optJSONArray(0)
                    )
                }
            }
        }
    }
    private fun parseClientFriendMsg(message : JSONObject?){
        if(message != null) {
            // A message without "cmd" throws, and parseReceivedMessage's catch drops it.
            when (message["cmd"]) {
                "chat_notify" -> {
                    val bean = SocketMessageBean(
                        fromUin = message.optString("src_uin"),
                        time = message.optLong("ts"),
                        content = message.optString("chat_msg"),
                        extData = message.optString("extend_data"),
                        online = message.optBoolean("online"),
                        toUin = message.optString("des_uin"),
                        msgId = message.optString("msgid")
                    )
                    // A live push is delivered as a one-item list through the same callback used
                    // for offline batches.
                    mReceiveListener?.onChatMessage(bean.fromUin!!, mutableListOf(bean))
                }
                "applyed_notify" -> {//有人申请加你
                    mReceiveListener?.onFriendAppliedMessage()
                }
                "accepted_notify" -> {//你申请的朋友，通过了
                    mReceiveListener?.onFriendAcceptedMessage()
                }
            }
        }
    }
    /**
     * Element 0 picks the status; for "ingame", element 2 becomes the value of a one-entry map
     * keyed by uin.
     */
    private fun parseClientFriendNotify(uin:String, message : JSONArray){
        when (message[0]) {
            "online" -> {//上线
                mReceiveListener?.onFriendOnlineStatus(uin, true)
            }
            "offline" -> {//下线
                mReceiveListener?.onFriendOnlineStatus(uin, false)
            }
            "ingame" -> {//添加游戏
                val newRoomMap = HashMap<String, String>()
                newRoomMap[uin] = message.optString(2)
                mReceiveListener?.onInGameMessage(newRoomMap)
            }
            "outgame" -> {//退出游戏
                mReceiveListener?.onOutGameMessage(uin)
            }
        }
    }

    /**
     * Written only by parseReceivedMessage and cleared by stopWebSocket; holds the latest
     * decrypted text.
     */
    private var newMessage : String? = null
    private var newSocketBean : SocketBean? = null
    /**
     * Null until startWebSocket runs, so earlier replies are parsed but reach no callback.
     */
    private var mReceiveListener : OnReceiveListener? = null

}
