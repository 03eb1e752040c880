package com.syvatra.ministar.web

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import com.syvatra.ministar.MainActivity
import com.syvatra.ministar.R
import com.syvatra.ministar.TestServer
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.common.activity.PageMissingActivity
import com.syvatra.ministar.message.chat.MessageChatActivity
import com.syvatra.ministar.web.bridge.MimiWebViewBridge
import com.syvatra.ministar.web.view.MimiWebView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Registers and logs in a new account; returns its uin. */
internal fun newWebUser(): String {
    TestServer.registerAndStore("web${System.nanoTime() % 10_000_000}")
    return UserManager.getInstance().getUin()
}

/** Opens an H5 route as the program does and returns the started page. */
internal fun openWebPage(path: String): MimiWebViewActivity {
    ARouterHelper.openMimiWebPage(RuntimeEnvironment.getApplication(), path)
    return Robolectric.buildActivity(MimiWebViewActivity::class.java, TestServer.awaitNextActivity()).setup().get()
}

internal fun View.find(type: Class<*>): View? = when {
    type.isInstance(this) -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
    else -> null
}

internal val MimiWebViewActivity.web get() = window.decorView.find(MimiWebView::class.java) as MimiWebView

internal fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** What the page last got through sendMsgToWeb: {type, seq, compositeData{code, msg, data}}. */
internal fun MimiWebView.lastAnswer(): JSONObject? = shadowOf(this).lastEvaluatedJavascript
    ?.takeIf { it.contains("'miniMessage'") }
    ?.let { JSONObject(JSONObject(it.substringAfter("var data = ").substringBefore(";try {")).getString("data")) }

/** Posts a command as the page does and, when [answered], waits for the answer to it. */
internal fun MimiWebView.post(type: String, data: String? = null, seq: Int = 1, answered: Boolean = true): JSONObject? {
    val before = shadowOf(this).lastEvaluatedJavascript
    val bridge = shadowOf(this).getJavascriptInterface("MimiWebView") as MimiWebViewBridge
    bridge.postMessage("""{"type":"$type","seq":$seq,"webViewId":"w"${data?.let { ""","compositeData":{"data":$it}""" } ?: ""}}""")
    if (!answered) return null.also { idleFor(10) }
    TestServer.idleUntil { idleFor(10); shadowOf(this).lastEvaluatedJavascript != before }
    return lastAnswer()!!.also { assertEquals(type, it.getString("type")); assertEquals(seq, it.getInt("seq")) }
}

internal val JSONObject.code get() = getJSONObject("compositeData").getInt("code")

@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestServer.server
        }
    }

    @Test
    fun pageGetsUserAndEnvBeforeLoadAndOnAsking() {
        val uin = newWebUser()
        val web = openWebPage("/#/my/list").web
        // the renderer starts the page: the client injects window.userAndEnv before its content
        shadowOf(web).webViewClient.onPageStarted(web, AppHelper.URL_WEB + "/#/my/list", null)
        idleFor(200)
        val injected = shadowOf(web).lastEvaluatedJavascript
        assertTrue(injected.contains("window.userAndEnv=") && injected.contains("\"uin\":\"$uin\""))

        val data = web.post("getUserAndEnv")!!.getJSONObject("compositeData").getJSONObject("data")
        assertEquals(uin, data.getJSONObject("userInfo").getString("uin"))
        assertEquals(TestServer.server.base, Uri.parse(data.getJSONObject("env").getString("apiUrl")).let { "${it.scheme}://${it.authority}" })
    }

    @Test
    fun jumpUrlOpensTheRoutedScreenAndUnknownRoutesTheMissingPage() {
        newWebUser()
        val web = openWebPage("/#/ta").web
        fun jump(url: String): android.content.Intent {
            web.post("postJumpUrl", """{"url":"$url"}""", answered = false)
            return TestServer.awaitNextActivity()
        }
        val chat = jump("mimi://mimistar/messageChat?uin=1000002&nickName=Bo&headerIcon=x")
        assertEquals(MessageChatActivity::class.java.name, chat.component!!.className)
        assertEquals("1000002", chat.getStringExtra("id"))
        val mine = jump("mimi://mimistar/mine")
        assertEquals(MainActivity::class.java.name, mine.component!!.className)
        assertEquals(R.id.home_mine, mine.getIntExtra("pageId", 0))
        assertEquals(MimiWebViewActivity::class.java.name, jump("https://web.example/#/x").component!!.className)
        assertEquals(PageMissingActivity::class.java.name, jump("mimi://mimistar/nowhere").component!!.className)
        assertEquals(PageMissingActivity::class.java.name, jump("ftp://mimistar/game").component!!.className)
    }

    @Test
    fun commandsCheckTheirData() {
        newWebUser()
        val web = openWebPage("/#/dynamic/detail").web
        assertTrue(web.post("checkSensitiveWords", """{"content":"you bitch"}""")!!
            .getJSONObject("compositeData").getJSONObject("data").getBoolean("isSensitive"))
        assertFalse(web.post("checkSensitiveWords", """{"content":"good game"}""", seq = 2)!!
            .getJSONObject("compositeData").getJSONObject("data").getBoolean("isSensitive"))
        val encoded = web.post("miniBase64", """{"content":"hello","type":1}""", seq = 3)!!
            .getJSONObject("compositeData").getJSONObject("data").getString("result")
        assertEquals("hello", web.post("miniBase64", """{"content":"$encoded","type":2}""", seq = 4)!!
            .getJSONObject("compositeData").getJSONObject("data").getString("result"))
        assertEquals(1, web.post("miniBase64", """{"content":"hello","type":3}""", seq = 5)!!.code)
        // a game update without its map id is a data format error
        assertEquals(2, web.post("updateGameData", """{"likeCount":3}""", seq = 6)!!.code)
    }

    @Test
    fun backAsksThePageAndCloseWebViewClosesIt() {
        newWebUser()
        val page = openWebPage("/#/dynamic/notify-list")
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK))
        assertEquals("mimi-closeWebview", page.web.lastAnswer()!!.getString("type"))
        assertFalse(page.isFinishing)
        page.web.post("closeWebView", answered = false)
        assertTrue(page.isFinishing)
    }

    @Test
    fun loadErrorShowsTheErrorViewAndTheNativeTitle() {
        newWebUser()
        val page = openWebPage("/#/shop/index")
        val web = page.web
        fun fail(path: String, mainFrame: Boolean) = shadowOf(web).webViewClient.onReceivedError(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(AppHelper.URL_WEB + path)
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "host lookup"
        })
        // a picture of the page that fails to load leaves the page shown
        fail("/logo.png", false)
        assertEquals(View.VISIBLE, web.visibility)
        assertFalse(page.findViewById<View>(R.id.base_common_tv)?.isShown == true)
        fail("/#/shop/index", true)
        assertEquals(View.GONE, web.visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.base_common_tv).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.web_title_group).visibility)
    }
}
