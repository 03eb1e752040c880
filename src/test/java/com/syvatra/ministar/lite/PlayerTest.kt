/*
 * Robolectric tests of the game player and of the lite bridge. A web page posts enterMap,
 * MainActivity starts from the resulting intent, and the stub LiteEngine records every message
 * sent to lite. Each test notes received().size before acting and reads only later messages, which
 * skips those left by earlier tests. Lite-to-native messages are injected through
 * ClientMethodCommonApi.msgToNative. The last test drives payments through the web bridge,
 * switching BillingClient's test-paid flag.
 */
package com.syvatra.ministar.lite

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ConfigurationInfo
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.syvatra.ministar.MainActivity
import com.syvatra.ministar.R
import com.syvatra.ministar.TestServer
import com.syvatra.ministar.business.pay.core.PayResult
import com.syvatra.ministar.business.pay.db.GooglePayCache
import com.syvatra.ministar.common.constant.ARouterConstant
import com.syvatra.ministar.home.HomeManager
import com.syvatra.ministar.web.MimiWebViewActivity
import com.syvatra.ministar.web.code
import com.syvatra.ministar.web.find
import com.syvatra.ministar.web.idleFor
import com.syvatra.ministar.web.newWebUser
import com.syvatra.ministar.web.openWebPage
import com.syvatra.ministar.web.post
import com.syvatra.ministar.web.web
import com.zentelio.player.AppPlayer
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog
import org.syvirex.lib.ClientMethodCommonApi
import stubengine.LiteEngine

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestServer.server
        }
    }

    /** A page posts enterMap; the game page starts on a device with GLES 2.0. */
    private fun enterMap(map: String): MainActivity {
        // Posts from a map-detail page, then builds MainActivity from the intent that the post
        // queued.
        openWebPage("/#/map-detail").web.post("enterMap", map, answered = false)
        val main = Robolectric.buildActivity(MainActivity::class.java, TestServer.awaitNextActivity()).setup().get()
        // The GLES 2.0 report is set after setup, before the caller waits for the player.
        shadowOf(main.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
        return main
    }

    /** The first message lite got since [from] that [match] takes. */
    private fun awaitLite(from: Int, match: (JSONObject) -> Boolean): JSONObject {
        var got: JSONObject? = null
        // drop(from) skips messages sent before the step. Each check idles 100 ms and parses every
        // later message as JSON, returning the first one match accepts.
        TestServer.idleUntil { idleFor(100); got = LiteEngine.received().drop(from).map { JSONObject(it) }.firstOrNull(match); got != null }
        return got!!
    }

    private fun JSONObject.isEnter(wid: String) =
        getString("type") == "native-enterLite" && getJSONObject("data").optJSONObject("sceneInfo")?.optString("wid") == wid

    @Test
    fun enterMapRunsTheGameAndBackReturnsHome() {
        val uin = newWebUser()
        // Taken before entering, so awaitLite only sees this test's enter message.
        val sent = LiteEngine.received().size
        val main = enterMap("""{"wid":"7001","type":"singleGame"}""")
        val enter = awaitLite(sent) { it.isEnter("7001") }
        // The uin that lite gets must be the one newWebUser just logged in.
        assertEquals(uin, enter.getJSONObject("data").getJSONObject("userInfo").getString("uin"))
        idleFor(500)
        val player = main.window.decorView.find(AppPlayer::class.java)!!
        assertEquals(View.VISIBLE, player.visibility)
        assertTrue(HomeManager.isGamePage)
        assertFalse(HomeManager.isGamePageLoading)

        main.onBackPressed()
        idleFor(100)
        // Back hides the player's parent (INVISIBLE) rather than removing it, and the home page
        // becomes current.
        assertEquals(View.INVISIBLE, (player.parent as View).visibility)
        assertFalse(HomeManager.isGamePage)
        assertTrue(HomeManager.isHomePage)
    }

    @Test
    fun enterWithoutSceneShowsTheFailedDialogAndItsButtonGoesHome() {
        newWebUser()
        // An empty body carries no wid or scene, which the test expects to end in the failed
        // dialog.
        enterMap("{}")
        TestServer.idleUntil { idleFor(100); ShadowDialog.getLatestDialog()?.isShowing == true && HomeManager.isGamePage }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("no scene to enter", dialog.findViewById<TextView>(R.id.content).text.toString())
        dialog.findViewById<View>(R.id.confirmBtn).performClick()
        idleFor(100)
        assertFalse(HomeManager.isGamePage)
        // lite leaves as it does after a failed enter, so no page keeps the failed map for later tests
        ClientMethodCommonApi.msgToNative("""{"from":"lua","to":"native","type":"lua-liteExited","seq":1}""")
        idleFor(100)
    }

    @Test
    fun liteQuestionsReachTheAppAndUnansweredOnesTimeOut() {
        newWebUser()
        val sent = LiteEngine.received().size
        val main = enterMap("""{"wid":"7002"}""")
        awaitLite(sent) { it.isEnter("7002") }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        // seq 77 with needAnswer set: the shop page opens, but nothing answers, so an answer can
        // only come from the timeout.
        ClientMethodCommonApi.msgToNative("""{"from":"lua","to":"native","type":"lua-showShop","seq":77,"needAnswer":true,"data":{}}""")
        val shop = TestServer.awaitNextActivity()
        assertEquals(MimiWebViewActivity::class.java.name, shop.component!!.className)
        // The shop opens in the landscape page, as the player runs in landscape.
        assertTrue(shop.getStringExtra("url")!!.endsWith(ARouterConstant.SHOP_LANDSCAPE))

        // Advances 20 seconds so the unanswered question times out.
        idleFor(20_000)
        val answer = awaitLite(sent) { it.getString("type") == "lua-showShop" }
        assertEquals("lua", answer.getString("to"))
        // The timeout answer goes back to lua with the same type and seq; the test expects code
        // -1.
        assertEquals(77, answer.getInt("seq"))
        assertEquals(-1, answer.getJSONObject("data").getInt("code"))
        main.onBackPressed()
        idleFor(100)
    }

    @Test
    fun adRequestWithNoFillFails() {
        newWebUser()
        val sent = LiteEngine.received().size
        val main = enterMap("""{"wid":"7003"}""")
        awaitLite(sent) { it.isEnter("7003") }
        // Ad SDK for id 1 starts, but no ad loads, and the test expects ReqSdkAD to return 2 for a
        // request with no fill.
        assertTrue(ClientMethodCommonApi.InitAdvertisementsSDK(1))
        idleFor(100)
        assertFalse(ClientMethodCommonApi.AdLoadStatus(1, 1))
        assertEquals(2, ClientMethodCommonApi.ReqSdkAD("ad", 1, 1, 0))
        main.onBackPressed()
        idleFor(100)
    }

    @Test
    fun unpaidPurchaseFailsAndATestPaidOneIsNotifiedAndLeavesTheCache() {
        newWebUser()
        val web = openWebPage("/#/shop/index").web
        // Without the test-paid flag, order 501 fails with PURCHASE_DETAIL_ERROR.
        assertEquals(PayResult.PURCHASE_DETAIL_ERROR, web.post("pay", """{"type":1,"productId":"gem_60","orderId":501}""")!!.code)
        BillingClient.setTestPaid(true)
        // finally resets the flag even when the assert fails, so later tests see unpaid billing
        // again.
        try {
            // seq 2 keeps this answer apart from the first post's.
            assertEquals(0, web.post("pay", """{"type":1,"productId":"gem_60","orderId":502}""", seq = 2)!!.code)
        } finally {
            BillingClient.setTestPaid(false)
        }
        // Once the paid order 502 has been notified, the cache must no longer hold it.
        assertTrue(runBlocking { GooglePayCache(RuntimeEnvironment.getApplication()).queryOrderItems() }.none { it.orderId == 502 })
    }
}
