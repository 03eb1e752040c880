/*
 * A single long Robolectric scenario of the home screen across two accounts on the test server. It
 * covers the splash start, the four tab pages, entering a map twice from a web page, a shop
 * request from lite, tab switching, logout through settings, login as the second account and a
 * locale change. launchNext plays the role of the device: when the intent targets singleTask
 * MainActivity, it delivers a new intent to the stored controller instead of building a new
 * activity, so assertSame can check that one home instance takes every return. The home field is
 * the state shared by launchNext and the final configuration change.
 */
package com.syvatra.ministar.home

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ConfigurationInfo
import android.content.res.Configuration
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.syvatra.ministar.MainActivity
import com.syvatra.ministar.R
import com.syvatra.ministar.TestServer
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.account.login.LoginActivity
import com.syvatra.ministar.account.view.AccountSelectEditText
import com.syvatra.ministar.account.view.PasswordReviewEditText
import com.syvatra.ministar.game.GameFragment
import com.syvatra.ministar.game.TabSteps.fragment
import com.syvatra.ministar.game.TabSteps.newMaps
import com.syvatra.ministar.game.TabSteps.recycler
import com.syvatra.ministar.game.view.GameAdapter
import com.syvatra.ministar.http.server.FriendServerHelper
import com.syvatra.ministar.message.MessageFragment
import com.syvatra.ministar.message.socket.core.SocketService
import com.syvatra.ministar.message.view.MessageAdapter
import com.syvatra.ministar.mine.MineFragment
import com.syvatra.ministar.web.MimiWebViewActivity
import com.syvatra.ministar.web.idleFor
import com.syvatra.ministar.web.post
import com.syvatra.ministar.web.web
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.syvirex.lib.ClientMethodCommonApi

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestServer.server
        }
    }

    /**
     * Controller of the MainActivity built by launchNext. It is reused for singleTask intents and
     * for configurationChange at the end.
     */
    private var home: ActivityController<MainActivity>? = null

    /** Starts what the app asked for as a device does, by the manifest's launch modes and task affinities. */
    @Suppress("UNCHECKED_CAST")
    private fun launchNext(): Activity {
        val intent = TestServer.awaitNextActivity()
        val pm = RuntimeEnvironment.getApplication().packageManager
        val info = pm.getActivityInfo(intent.component!!, 0)
        // An intent that clears its task must target an affinity other than the home's, otherwise
        // the clear would take the home with it.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            // the task that the page clears must not be the home's
            assertNotEquals(pm.getActivityInfo(ComponentName(RuntimeEnvironment.getApplication(), MainActivity::class.java), 0).taskAffinity, info.taskAffinity)
        }
        // Applies only when a home exists, the intent targets MainActivity and the manifest gives
        // it singleTask. The same instance is paused, gets the intent, is resumed and returned;
        // anything else builds a new activity.
        home?.takeIf { intent.component!!.className == MainActivity::class.java.name && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK }
            ?.let { return it.pause().newIntent(intent).resume().get() }
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        // Records the built MainActivity, so later singleTask intents reach it.
        if (controller.get() is MainActivity) home = controller as ActivityController<MainActivity>
        return controller.get()
    }

    private fun MainActivity.tab(id: Int) {
        findViewById<View>(R.id.home_navigation).findViewById<View>(id).performClick()
        // Gives the page switch 300 ms to settle before the caller looks for the tab's fragment.
        idleFor(300)
    }

    @Test
    fun accountWithRoleStartsOneHomeThatTakesGamesKeepsItsTabsAndOutlivesLogout() {
        val app = RuntimeEnvironment.getApplication()
        // The suffix keeps the two account names apart from those of other runs in the same
        // process.
        val tag = System.nanoTime() % 100000
        // The second account is registered directly over the API and not stored in the app, so the
        // first account remains the app's user after registerAndStore.
        val second = TestServer.call("/auth/reg", null, """{"mode":"uname","data":{"uname":"second$tag","passwd":"pass1234"}}""").getAsJsonObject("data")
        val secondUin = second.getAsJsonObject("authinfo")["Uin"].asString
        TestServer.registerAndStore("first$tag")
        val firstUin = UserManager.getInstance().getUin()
        // Nicknames are set on the server so the Mine tab can later be checked for "Bea".
        TestServer.server.accounts.byUin(firstUin.toLong()).apply { nickname = "Homer"; profileId = 0 }
        TestServer.server.accounts.byUin(secondUin.toLong()).apply { nickname = "Bea"; profileId = 0 }
        // friends, and a message that the second account's login fetches
        runBlocking { FriendServerHelper.followFriend(secondUin, true) }
        // The second account follows back with a raw call carrying its own mini_auth, making the
        // two friends both ways.
        TestServer.call("/server/friend?cmd=attention_friend&uin=$secondUin&src_uin=$secondUin&des_uin=$firstUin&op_type=1", second["mini_auth"].asString)
        assertEquals(0, runBlocking { FriendServerHelper.sendMessage(secondUin, "hello Bea") }.code)
        val wid = newMaps(1)[0]
        TestServer.server.games.addGame("g$wid", "Row $wid", wid)

        // The splash finds the stored account and asks for MainActivity, which launchNext builds
        // and records as the home.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val main = launchNext() as MainActivity
        TestServer.idleUntil { main.findViewById<ViewPager2>(R.id.home_pager)?.adapter != null }
        assertEquals(4, main.findViewById<ViewPager2>(R.id.home_pager).adapter!!.itemCount)
        assertEquals(R.id.home_game, HomeManager.mCurTabId)
        assertTrue(HomeManager.isHomePage)
        shadowOf(main.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager)
            .setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
        val rows = recycler(fragment(main, GameFragment::class.java)).adapter as GameAdapter
        // the map card opens its page, which enters the map; twice, and the home takes both
        repeat(2) {
            // The first data row sits after the header views; the test waits until its inner map
            // list has a first child to click.
            TestServer.idleUntil { (rows.getViewByPosition(rows.headerLayoutCount, R.id.game_module_recycler) as? RecyclerView)?.getChildAt(0) != null }
            (rows.getViewByPosition(rows.headerLayoutCount, R.id.game_module_recycler) as RecyclerView).getChildAt(0).performClick()
            (launchNext() as MimiWebViewActivity).web.post("enterMap", """{"wid":"$wid"}""", answered = false)
            assertSame(main, launchNext())
            idleFor(500)
            assertTrue(HomeManager.isGamePage)
            if (it == 0) main.onBackPressed()
        }
        // Clears queued starts so the shop request below is the only intent to check; a later
        // start would show up in the null check.
        shadowOf(app).clearNextStartedActivities()
        ClientMethodCommonApi.msgToNative("""{"from":"lua","to":"native","type":"lua-showShop","seq":5,"data":{}}""")
        assertEquals(MimiWebViewActivity::class.java.name, TestServer.awaitNextActivity().component!!.className)
        idleFor(500)
        assertNull(shadowOf(app).nextStartedActivity)
        main.onBackPressed()
        idleFor(100)

        // every tab page is kept: the game rows show again
        listOf(R.id.home_trend, R.id.home_message, R.id.home_mine, R.id.home_game).forEach { main.tab(it) }
        assertTrue(recycler(fragment(main, GameFragment::class.java)).isShown)

        // a page from Mine opens in its own task
        main.tab(R.id.home_mine)
        val mine = fragment(main, MineFragment::class.java).requireView()
        mine.findViewById<View>(R.id.mine_header_friend).performClick()
        // Opens the friend page from Mine and closes it again.
        launchNext().finish()
        mine.findViewById<View>(R.id.mine_tool_setting).performClick()
        launchNext().findViewById<View>(R.id.settings_exit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.evlatro.common.R.id.confirmBtn).performClick()
        val login = launchNext() as LoginActivity
        // After two seconds both the login page and the home are still alive, so logout does not
        // finish the home.
        idleFor(2000)
        assertFalse(login.isFinishing)
        assertFalse(main.isFinishing)
        // a restart finds no stored account
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(LoginActivity::class.java.name, TestServer.awaitNextActivity().component!!.className)

        // the second account logs in on that page and gets the same home, with its own tabs
        val socket = Robolectric.buildService(SocketService::class.java)
        // Binds SocketService through the shadow, so a bind from the app gets this service's
        // binder; create runs after the login.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SocketService::class.java), socket.get().onBind(Intent()))
        login.findViewById<CheckBox>(R.id.login_agreement_check).isChecked = true
        login.findViewById<View>(R.id.login_btn_account).performClick()
        val account = launchNext()
        account.findViewById<AccountSelectEditText>(R.id.account_item_name).editText.setText("second$tag")
        account.findViewById<PasswordReviewEditText>(R.id.account_item_password).editText.setText("pass1234")
        account.findViewById<View>(R.id.account_item_login).performClick()
        // The second account's login returns to the same home instance.
        assertSame(main, launchNext())
        idleFor(500)
        socket.create()
        main.tab(R.id.home_mine)
        TestServer.idleUntil { fragment(main, MineFragment::class.java).requireView().findViewById<TextView>(R.id.mine_header_name).text == "Bea" }
        main.tab(R.id.home_message)
        val conversations = recycler(fragment(main, MessageFragment::class.java)).adapter as MessageAdapter
        // Each check first idles 100 ms, so the wait advances the clock until the first account's
        // conversation appears.
        TestServer.idleUntil { idleFor(100); conversations.data.any { it.uin == firstUin } }

        // a language change recreates the home, and the app goes on with the same login
        home!!.configurationChange(Configuration(main.resources.configuration).apply { setLocale(Locale.FRENCH) })
        val again = home!!.get()
        assertNotSame(main, again)
        TestServer.idleUntil { again.findViewById<ViewPager2>(R.id.home_pager)?.adapter != null }
        idleFor(500)
        assertFalse(again.isFinishing)
        assertEquals(secondUin, UserManager.getInstance().getUin())
    }
}
