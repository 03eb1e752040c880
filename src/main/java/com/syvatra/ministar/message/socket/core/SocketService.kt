/*
 * Keeps one WebSocket connection open for components bound to this service. On creation it fetches
 * connection parameters over HTTP and opens the socket; bound callers reach the service through
 * the binder to send bytes, restart or stop. Startup, restart and stop each run in a coroutine
 * that takes one mutex, so they don't interleave their changes to mClient and mSocketParamBean. A
 * Handler on the creating thread's looper drives two self-reposting 10-second tasks: a heartbeat
 * while connected, and a retry after a close or error. isNeedReconnectAuto decides whether those
 * callbacks schedule the retry; stopWebSocket clears it and restartWebSocket sets it again.
 */
package com.syvatra.ministar.message.socket.core

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.evlatro.common.util.DLog
import com.evlatro.common.util.EncryptHelper
import com.evlatro.common.util.TimeHelper
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.http.HttpHelper
import com.syvatra.ministar.message.socket.SocketManager
import com.syvatra.ministar.message.socket.bean.SocketBean
import com.syvatra.ministar.message.socket.bean.SocketParamBean

import java.net.URI
import java.nio.ByteBuffer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

class SocketService : Service() {

    //日志
    val TAG = "SocketManager"
    //传参加密
    val KEY = "CHAT_PUSH_KEY_PLACEHOLDER"

    /**
     * Returned from every onBind, so all binders hand out this same service instance.
     */
    private val mBinder = SocketClientBinder()

    /**
     * Coroutines launched here are not tied to the service's lifetime.
     */
    private val mScope: CoroutineScope by lazy { GlobalScope } // 协程
    /**
     * Taken by onCreate, restartWebSocket and stopWebSocket; sendMessage and the socket callbacks
     * run without it.
     */
    private val mSocketMutex = Mutex()
    //申明对象
    var mClient: WebSocketClient? = null
    //服务器socket参数
    private var mSocketParamBean: SocketParamBean? = null
    //是否需要开启重试
    @Volatile
    var isNeedReconnectAuto = true
    //定时器
    val mHandler: Handler = Handler(Looper.myLooper()!!)

    /* *********************************************************************************************
     * 每隔一段时间 发送心跳包
     */
    val mHeartRunnable: Runnable = object : Runnable {
        // Runs on mHandler's looper and reposts itself, so once posted it repeats every 10 s until
        // removeCallbacks is called.
        override fun run() {
            SocketManager.instance.sendMessage(SocketBean(0, 1))
            mHandler.postDelayed(this, 10000L)
        }
    }

    /* *********************************************************************************************
     * 后台重连 ws 服务
     */
    val mRetryRunnable: Runnable = object : Runnable {
        // Each run re-requests parameters and reposts itself at once, because restartWebSocket
        // only launches a coroutine; retries repeat every 10 s until onOpen or stopWebSocket
        // removes this runnable.
        override fun run() {
            restartWebSocket(true)
            mHandler.postDelayed(this, 10000L)
        }
    }

    /**
     * Only for in-process binding: the getter returns the outer service instance.
     */
    inner class SocketClientBinder : Binder() {
        val service: SocketService
            get() = this@SocketService
    }

    override fun onCreate() {
        super.onCreate()
        // Startup runs off the calling thread and under the mutex; if fetching the parameters
        // fails, no socket is opened here.
        mScope.launch {
            mSocketMutex.withLock {
                mSocketParamBean = initSocketParam()
                mSocketParamBean?.let {
                    startWebSocket(it)
                }
            }
        }
    }

    override fun onBind(intent: Intent): SocketClientBinder {
        return mBinder
    }

    /* *********************************************************************************************
     * 发送ws信息 接口
     */
    fun sendMessage(messageByteArray: ByteArray) {
        // Fire-and-forget, and failures are only logged. An open client sends the bytes. An
        // existing client that is not open gets reconnectBlocking. With no client,
        // restartWebSocket(false) runs. In the last two cases this message is not queued or
        // resent.
        mScope.launch {
            try {
                mClient?.let { client ->
                    if (client.isOpen)
                        client.send(messageByteArray)
                    else
                        reconnectWebSocket("sendMessage")
                } ?: with(restartWebSocket(false)) { }
            } catch (e: Exception) {
                DLog.e(TAG, "SocketService >> sendMessage... # ${e.message}")
            }
        }
    }

    /**
     * Gives null, not false, when no client exists, so callers must treat null as unavailable.
     */
    fun isAvailable() = mClient?.isOpen

    /* *********************************************************************************************
     * 重启 ws服务
     * @param isNewSocketParam 是否重新请求ws服务信息
     */
    fun restartWebSocket(isNewSocketParam: Boolean) {
        mScope.launch {
            mSocketMutex.withLock {
                mHandler.removeCallbacks(mHeartRunnable)
                // Re-enables automatic retry, undoing an earlier stopWebSocket.
                isNeedReconnectAuto = true
                mClient?.let { closeWebSocket() }
                // restartWebSocket(false) with cached parameters skips the HTTP request; true, as
                // passed from mRetryRunnable, always requests new ones.
                if (isNewSocketParam || mSocketParamBean == null) {
                    mSocketParamBean = initSocketParam()
                }
                // If the request failed, no client is created, and mClient stays null after the
                // close above.
                mSocketParamBean?.let {
                    startWebSocket(it)
                }
            }
        }
    }

    /* *********************************************************************************************
     * 停止 ws服务
     */
    fun stopWebSocket() {
        mScope.launch {
            mSocketMutex.withLock {
                mHandler.removeCallbacks(mHeartRunnable)
                mHandler.removeCallbacks(mRetryRunnable)
                // Cleared before closing, so the closing client's onClose and onError see false
                // and schedule no retry.
                isNeedReconnectAuto = false
                closeWebSocket()
            }
        }
    }

    /* *********************************************************************************************
     * 初始化服务器 ws 配置参数
     * @return SocketParamBean ws服务配置参数
     */
    private suspend fun initSocketParam(): SocketParamBean? {
        // The query carries uid, the current time in seconds, and auth = md5 of time, KEY and uid
        // joined in that order, plus the login auth and s2t from AccountManager. The result is
        // parsed only when "code" is 0; any other code, a missing field or a network error is
        // caught and gives null.
        try {
            val time = TimeHelper.getCurSecondTime()
            val url = StringBuilder(AppHelper.URL_SOCKET)
                    .append("/minilb/alloc").append("?uid=" + UserManager.instance.uin)
                    .append("&time=" + time)
                    .append("&auth=" + EncryptHelper.md5("$time$KEY${UserManager.instance.uin}"))
                    .append("&loginauth=" + AccountManager.instance.getAuth(time))
                    .append("&s2t=" + AccountManager.instance.getS2t())

            val jsonObject = HttpHelper.service.doGetUrlToJsonObject(url.toString())
            if (jsonObject["code"].asInt != 0)
                throw Exception("[出错啦] result = $jsonObject")

            // toString on the JSON element yields the JSON text of "data", which Gson then parses
            // into SocketParamBean.
            val data = jsonObject["data"].toString()
            return Gson().fromJson<SocketParamBean>(data, SocketParamBean::class.java)
        } catch (e: Exception) {
            DLog.e(TAG, "SocketService >> initSocketParam # ${e.message}")
            mHandler.postDelayed(mHeartRunnable, 10000L)
            return null
        }
    }

    /* *********************************************************************************************
     * 启动 ws 服务
     * @param params 服务器ws参数对象
     */
    private suspend fun startWebSocket(params: SocketParamBean) {
        // connectBlocking blocks the thread, so the whole connect runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            try {
                val time = TimeHelper.getCurSecondTime()
                // Host and token come from the allocation response; auth is computed as in
                // initSocketParam, but with a fresh time.
                val url = StringBuilder("wss://" + params.host + "/minigate/gate")
                        .append("?uid=" + UserManager.instance.uin)
                        .append("&token=" + params.token)
                        .append("&time=" + time)
                        .append("&auth=" + EncryptHelper.md5("$time$KEY${UserManager.instance.uin}"))
                        .append("&cltversion=" + AccountManager.instance.getCltVersion())
                        .append("&apiid=110020100")
                DLog.d(TAG, "startWebSocket >> 连接地址：wss://${params.host}/minigate/gate")
                val uri = URI.create(url.toString())

                // Callbacks run on the client's own threads and only post work to mHandler, so the
                // runnables always execute on its looper.
                mClient = object : WebSocketClient(uri) {
                    override fun onOpen(handshakedata: ServerHandshake) {
                        DLog.i(TAG, "SocketService >> onOpen # Success(${handshakedata.httpStatus})")
                        // Cancels any pending retry and restarts the heartbeat. Removing it first
                        // leaves exactly one heartbeat chain, even if one was already running.
                        mHandler.removeCallbacks(mRetryRunnable)
                        mHandler.removeCallbacks(mHeartRunnable)
                        mHandler.postDelayed(mHeartRunnable, 10000L)
                        // 100 ms after opening, asks SocketManager to check the server for new
                        // messages.
                        mHandler.postDelayed({
                            //查询后台有无新消息
                            SocketManager.instance.queryHasNewMessage()
                        }, 100)
                    }

                    override fun onMessage(message: String) {
                        DLog.d(TAG, "SocketService >> onMessage # message = $message")
                    }

                    // Binary frames are handed to SocketManager for parsing; text frames above are
                    // only logged.
                    override fun onMessage(bytes: ByteBuffer) {
                        super.onMessage(bytes)
                        SocketManager.instance.parseReceivedMessage(bytes)
                    }

                    override fun onClose(code: Int, reason: String, remote: Boolean) {
                        DLog.w(TAG, "SocketService >> onClose # code=$code, reason=$reason")
                        mHandler.removeCallbacks(mHeartRunnable)
                        // Removing before posting keeps at most one retry chain, even when both
                        // onError and onClose fire for the same failure.
                        if (isNeedReconnectAuto) {
                            mHandler.removeCallbacks(mRetryRunnable)
                            mHandler.postDelayed(mRetryRunnable, 10000L)
                        }
                    }

                    override fun onError(e: Exception) {
                        DLog.e(TAG, "SocketService >> onError # ${e.message}")
                        mHandler.removeCallbacks(mHeartRunnable)
                        if (isNeedReconnectAuto) {
                            mHandler.removeCallbacks(mRetryRunnable)
                            mHandler.postDelayed(mRetryRunnable, 10000L)
                        }
                    }
                }
                // Blocks until the connection attempt finishes; a failure is logged by the catch
                // below.
                mClient!!.connectBlocking()
            } catch (e: Exception) {
                DLog.e(TAG, "SocketService >> startWebSocket # ${e.message}")
            }
        }
    }

    /* *********************************************************************************************
     * 断线重连 ws
     * @param tag 触发来源
     */
    private suspend fun reconnectWebSocket(tag: String) {
        withContext(Dispatchers.IO) {
            try {
                DLog.e(TAG, "SocketService >> reconnect... $tag")
                // reconnectBlocking reuses the client's original URI, so the old token, time and
                // auth are sent again.
                mClient?.reconnectBlocking()
            } catch (e: Exception) {
                DLog.e(TAG, "SocketService >> reconnect... $tag # ${e.message}")
            }
        }
    }

    /* *********************************************************************************************
     * 关闭 ws 服务
     */
    private suspend fun closeWebSocket() {
        withContext(Dispatchers.IO) {
            try {
                mClient?.close()
            } catch (e: Exception) {
                DLog.e(TAG, "SocketService >> closeWebSocket # ${e.message}")
            } finally {
                // Runs even if close throws, so a later sendMessage finds no client and goes
                // through restartWebSocket.
                mClient = null
            }
        }
    }
}
