/*
 * Drives a whole chat between two users against the replacement server. Bob talks to the gate over
 * a raw wss socket decoded with the app's SocketDataHelper, while alice is logged into the app and
 * reached through MessageManager and a Robolectric-built SocketService. Both accounts, bob's
 * nickname and their mutual follows are made by direct server calls, and each check waits by
 * running the main looper until a condition holds. The order of steps matters: bob must be online
 * before alice connects, so that her online push reaches him, and the offline message is sent
 * before her socket exists.
 */
package com.syvatra.ministar.message

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.syvatra.ministar.TestServer
import com.syvatra.ministar.TestServer.call
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.bean.UniverseLoginResponseBean
import com.syvatra.ministar.http.server.FriendServerHelper
import com.syvatra.ministar.message.bean.MessageType
import com.syvatra.ministar.message.socket.core.SocketDataHelper
import com.syvatra.ministar.message.socket.core.SocketService
import kotlinx.coroutines.runBlocking
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import java.net.URI
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MessageTest {
    companion object {
        /**
         * Touching the lazy server starts it and sets the server and trust-store properties before
         * any app code or TLS use reads them.
         */
        @BeforeClass @JvmStatic fun up() { TestServer.server }
    }
    /**
     * Advances the main looper's clock 50 ms per pass against a wall-clock deadline and returns
     * true as soon as until holds; with the default until it simply runs for ms and returns false.
     */
    private fun idle(ms: Long, until: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (until()) return true
            Thread.sleep(20)
        }
        return until()
    }

    @Test
    fun chatIsRelayedStoredAndReconnects() {
        // The server lives for the whole JVM, so the usernames need a suffix (0 to 99999) to stay
        // unique across runs of this test.
        val tag = System.nanoTime() % 100000
        val a = call("/auth/reg", null, """{"mode":"uname","data":{"uname":"alice$tag","passwd":"pw"}}""").getAsJsonObject("data")
        val b = call("/auth/reg", null, """{"mode":"uname","data":{"uname":"bob$tag","passwd":"pw"}}""").getAsJsonObject("data")
        val ua = a.getAsJsonObject("authinfo")["Uin"].asString; val ub = b.getAsJsonObject("authinfo")["Uin"].asString
        val aa = a["mini_auth"].asString; val ab = b["mini_auth"].asString
        call("/role/nickname", ab, """{"data":{"nickname":"Bobby"}}""")
        // The server counts two users as friends only when each follows the other, and
        // send_chat_msg is refused otherwise; alice's follow applies and bob's follow back
        // accepts.
        call("/server/friend?cmd=attention_friend&uin=$ua&src_uin=$ua&des_uin=$ub&op_type=1", aa)
        call("/server/friend?cmd=attention_friend&uin=$ub&src_uin=$ub&des_uin=$ua&op_type=1", ab)
        // bob: raw socket
        val qb = LinkedBlockingQueue<String>()
        // The allocation is refused unless uid is the uin of the MN-AUTH session; it names the
        // gate's host:port and a one-time token, and a later allocation for bob would end this
        // one.
        val alloc = call("/minilb/alloc?uid=$ub", ab).getAsJsonObject("data")
        val cb = object : WebSocketClient(URI.create("wss://${alloc["host"].asString}/minigate/gate?uid=$ub&token=${alloc["token"].asString}")) {
            override fun onOpen(h: ServerHandshake) {}
            override fun onMessage(m: String) {}
            // Decoding with the app's own helper also checks that the app's unscrambling matches
            // the gate's.
            override fun onMessage(bytes: ByteBuffer) { qb.add(String(SocketDataHelper.toDecrypt(bytes.array()))) }
            override fun onClose(c: Int, r: String, remote: Boolean) {}
            override fun onError(e: Exception) {}
        }
        cb.connectBlocking()
        // a message bob sent while alice was away
        call("/server/friend?cmd=send_chat_msg&src_uin=$ub&des_uin=$ua&msgtype=1&msg=offline1", ab)
        // alice logs in in the app
        var done = false
        // Logs alice in with the server's registration answer, as the login pages would, instead
        // of through a screen.
        AccountManager.getInstance().refreshUserInfo(Gson().fromJson(a.toString(), UniverseLoginResponseBean::class.java), null) { done = true }
        assertTrue(idle(10000) { done })
        val service = Robolectric.buildService(SocketService::class.java)
        val app = RuntimeEnvironment.getApplication()
        // Binding is routed to the Robolectric service, so the app's bindService reaches its
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SocketService::class.java), service.get().onBind(Intent()))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        MessageManager.getInstance().onStart(activity)
        assertTrue(idle(20000) { shadowOf(app).boundServiceConnections.isNotEmpty() })
        // The service is created only after the app has asked to bind.
        service.create()
        // Bob hearing alice go online shows that the app's socket reached the gate with a valid
        // token.
        assertTrue(idle(10000) { qb.any { it.contains("online") } })
        // offline message fetched on connect
        assertTrue(idle(10000) { MessageManager.getInstance().obtainMessageBeans().firstOrNull()?.unReadNum == 1 })
        // live message
        call("/server/friend?cmd=send_chat_msg&src_uin=$ub&des_uin=$ua&msgtype=1&msg=live2", ab)
        // An unread count of 2 means the offline message and the live one both landed in the same
        // conversation.
        assertTrue(idle(10000) { MessageManager.getInstance().obtainMessageBeans().firstOrNull()?.unReadNum == 2 })
        val conv = MessageManager.getInstance().obtainMessageBeans()[0]
        assertEquals("live2", conv.recentMessage?.content)
        // the sender's name comes with its user info, asked for apart
        assertTrue(idle(10000) { conv.nickName == "Bobby" })
        // alice sends
        qb.clear()
        // The app's HTTP helper does the sending; createChatMessage then records the message in
        // the app's own list, and the gate's push proves it reached bob.
        val r = runBlocking { FriendServerHelper.sendMessage(ub, "to bob") }
        assertEquals(0, r.code)
        MessageManager.getInstance().createChatMessage(ub, MessageType.TEXT, "to bob")
        idle(500)
        assertTrue(qb.poll(5, TimeUnit.SECONDS)!!.contains("to bob"))
        val history = runBlocking { MessageManager.getInstance().loadUserChatBeans(ub) }!!
        // The history merges received and sent messages in time order.
        assertEquals(listOf("offline1", "live2", "to bob"), history.map { it.content })
        // drop and reconnect
        qb.clear()
        // Closing the app's client makes the gate push offline to bob.
        service.get().mClient!!.close()
        assertTrue(idle(5000) { qb.any { it.contains("offline") } })
        // Moves the looper clock 11 s ahead so that a reconnect posted with a delay can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertTrue(idle(10000) { qb.any { it.contains("\"online\"") } })
        call("/server/friend?cmd=send_chat_msg&src_uin=$ub&des_uin=$ua&msgtype=1&msg=after", ab)
        assertTrue(idle(10000) { MessageManager.getInstance().obtainMessageBeans().firstOrNull()?.recentMessage?.content == "after" })
        MessageManager.getInstance().onDestroy()
        idle(500)
        cb.closeBlocking()
    }
}
