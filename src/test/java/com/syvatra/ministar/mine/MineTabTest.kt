/*
 * Drives the home screen's mine tab and the settings screens under Robolectric against the shared
 * TestServer. The tests check that server-side account data, follows, coins, recent games and the
 * language choice reach the UI. Each test makes its own user with newUser, opens the home on the
 * mine tab and waits with TestServer.idleUntil for asynchronous loads before asserting. Navigation
 * is checked through the intent of the next requested start, and startNext builds that activity
 * where a test goes on with it. The language test switches back in a finally block, so its change
 * is undone even when an assertion fails.
 */
package com.syvatra.ministar.mine

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evlatro.api.lite.bean.LiteMessageEvent
import com.evlatro.api.utils.LanguageManager
import com.syvatra.ministar.MainActivity
import com.syvatra.ministar.R
import com.syvatra.ministar.TestServer
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.account.edit.CreateRoleActivity
import com.syvatra.ministar.game.TabSteps.fragment
import com.syvatra.ministar.game.TabSteps.newMaps
import com.syvatra.ministar.game.TabSteps.newUser
import com.syvatra.ministar.game.TabSteps.openHome
import com.syvatra.ministar.game.TabSteps.pageTo
import com.syvatra.ministar.game.TabSteps.recycler
import com.syvatra.ministar.game.TabSteps.startNext
import com.syvatra.ministar.http.server.FriendServerHelper
import com.syvatra.ministar.image.ImageClipActivity
import com.syvatra.ministar.mine.recent.RecentFragment
import com.syvatra.ministar.mine.recent.view.RecentAdapter
import com.syvatra.ministar.mine.view.MineNumView
import com.syvatra.ministar.settings.SettingsActivity
import com.syvatra.ministar.settings.about.AboutActivity
import com.syvatra.ministar.settings.language.LanguageSwitchActivity
import com.syvatra.ministar.settings.protocol.ProtocolActivity
import com.syvatra.ministar.settings.protocol.bean.ProtocolPage
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // The value is discarded; only the access matters, so the server is in place before
            // the first test of the class runs.
            TestServer.server
        }
    }

    /**
     * Reaches settings the way a user does, by clicking the mine fragment's settings tool. The
     * default opens a fresh home on the mine tab, and a caller may pass an existing home instead.
     */
    private fun settings(home: MainActivity = openHome(R.id.home_mine)): SettingsActivity {
        val mine = fragment(home, MineFragment::class.java)
        mine.requireView().findViewById<View>(R.id.mine_tool_setting).performClick()
        return startNext(SettingsActivity::class.java)
    }

    /**
     * Reads the latest toast through the text child of its custom view. The result is null when no
     * toast was shown or its view lacks that child, so comparing it with an expected string fails
     * rather than throws.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.evlatro.common.R.id.text)?.text?.toString()

    /**
     * Clicks the first child of the row container with this id, not the container itself.
     */
    private fun SettingsActivity.clickRow(id: Int) = (findViewById<ViewGroup>(id)).getChildAt(0).performClick()

    @Test
    fun mineShowsTheServersNameCountsAndCoin() {
        // The friend is made first, because the header is expected to show the second user's name,
        // coins and cover.
        val friend = newUser()
        val uin = newUser()
        // Changes the account on the server side only; the app sees the new fields after the
        // refresh below.
        TestServer.server.accounts.byUin(uin).apply { nickname = "Kit$uin"; coins = 42; cover = "covers/$uin.png" }
        var refreshed = false
        // The refresh reports completion only through its callback, so the flag lets idleUntil run
        // the looper until the account has arrived.
        AccountManager.getInstance().refreshUserAccountBean { refreshed = true }
        TestServer.idleUntil { refreshed }
        // Follows through the app's own helper, which must answer code 0; this one follow is why
        // the header's follow count is expected to read "1".
        assertEquals(0, runBlocking { FriendServerHelper.followFriend(friend.toString(), true) }.code)

        val mine = fragment(openHome(R.id.home_mine), MineFragment::class.java)
        val view = mine.requireView()
        val follows = view.findViewById<MineNumView>(R.id.mine_header_follow).findViewById<TextView>(R.id.value)
        // All four values are awaited together because the header fields load asynchronously and
        // may fill in any order; the cover is checked on UserManager's bean, not on a view.
        TestServer.idleUntil {
            view.findViewById<TextView>(R.id.mine_header_name).text == "Kit$uin" && follows.text == "1" &&
                view.findViewById<TextView>(R.id.mine_tool_coin).text == "42" && UserManager.getInstance().userInfoBean?.cover == "covers/$uin.png"
        }
        // the API user didn't exist: userinfo answered -5, the app created it and asked again
        assertTrue(TestServer.server.accounts.byUin(uin).apiCreated)
    }

    @Test
    fun avatarLinksAndCoverOpenTheirPages() {
        newUser()
        val home = openHome(R.id.home_mine)
        val view = fragment(home, MineFragment::class.java).requireView()
        // The avatar tap must request the role-creation screen; only the requested intent is
        // checked, and the activity is never built.
        view.findViewById<View>(R.id.mine_header_avatar).performClick()
        assertEquals(CreateRoleActivity::class.java.name, TestServer.awaitNextActivity().component!!.className)
        view.findViewById<View>(R.id.mine_header_fan).performClick()
        // The fans counter opens a web page, and only the URL's suffix is compared, so any host
        // passes.
        assertTrue(TestServer.awaitNextActivity().getStringExtra("url")!!.endsWith("/#/my/list?tab=fans&fromPage=10003"))

        // the cover: asks for the photo permission through the home's launcher, then picks and clips
        view.findViewById<View>(R.id.mine_header_edit).performClick()
        // The photo permission is asked only after this confirm; without the click the home would
        // have no last requested permission.
        ShadowDialog.getLatestDialog().findViewById<View>(com.evlatro.common.R.id.confirmBtn).performClick()
        val asked = shadowOf(home).lastRequestedPermission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        // Robolectric does not call back on its own, so the result is delivered by hand; a
        // zero-filled IntArray marks each permission granted, because PERMISSION_GRANTED is 0.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        // Only the path of this file is checked later, so 64 zero bytes are enough content.
        val photo = File.createTempFile("cover", ".png").apply { writeBytes(ByteArray(64)) }
        // Lets the app resolve the picked content URI: every query on the media authority,
        // whatever its URI, answers one row whose DATA column is the temp file's path.
        ShadowContentResolver.registerProviderInternal("media", object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
                MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(photo.path)) }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        })
        val pick = shadowOf(home).nextStartedActivityForResult // the latest
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Returns a media URI as the pick result; the provider above maps it to the temp file.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/1")))
        val clip = TestServer.awaitNextActivity()
        assertEquals(ImageClipActivity::class.java.name, clip.component!!.className)
        // The path under "value" and the id under "id" are compared as one pair, so a mismatch
        // reports both.
        assertEquals(photo.path to 1, clip.getStringExtra("value") to clip.getIntExtra("id", 0))
    }

    @Test
    fun aPlayedGameAppearsInRecentAndRecentPagesByOffset() {
        val uin = newUser()
        // Eleven maps, one more than the ten on a first page, so the oldest only shows after
        // paging.
        val wids = newMaps(11)
        val home = openHome(R.id.home_mine)
        val recent = fragment(home, RecentFragment::class.java)
        val adapter = recycler(recent).adapter as RecentAdapter
        // the first load has shown the (empty) content
        TestServer.idleUntil { recent.requireView().findViewById<View>(R.id.base_common_content).visibility == View.VISIBLE }
        assertTrue(adapter.data.isEmpty())

        // Plays are recorded on the server only; the list does not change until the event below.
        wids.forEach { TestServer.server.games.play(uin, it) }
        // the engine reports its exit to the home, which posts 3001; recent reloads from the start
        home.onMessageEvent(LiteMessageEvent(6, null))
        // The name check keeps waiting until the items carry their names, not only their wids.
        TestServer.idleUntil { adapter.data.size == 10 && adapter.data[0].name.isNotEmpty() }
        // Newest first: with w0..w10 played in that order, page one holds w10 down to w1.
        assertEquals(wids.reversed().take(10), adapter.data.map { it.wid })
        assertEquals("Map ${wids.last()}", adapter.data[0].name)
        // Pages until the adapter holds 11 items; the 11th is w0, the first map played.
        pageTo(adapter, 11)
        assertEquals(wids[0], adapter.data[10].wid)
    }

    @Test
    fun settingsSwitchesLanguageAndOpensAboutAndAgreements() {
        val uin = newUser()
        val languages = LanguageManager.getInstance()
        // Saved so the finally block can switch back even when an assertion throws.
        val before = languages.currentLanguage
        try {
            val settings = settings()
            settings.clickRow(R.id.settings_language)
            val switch = startNext(LanguageSwitchActivity::class.java)
            val list = switch.findViewById<RecyclerView>(R.id.language_switch_to_recycler)
            // Clicking before the first row is bound would find no view holder.
            TestServer.idleUntil { list.findViewHolderForAdapterPosition(0) != null }
            // The adapter's items are language indices; the first becomes the choice, and it later
            // indexes supportLanguage.
            val chosen = (list.adapter as BaseQuickAdapter<*, *>).data[0] as Int
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            assertEquals(settings.getString(R.string.language_switch_success), toast())
            // -1 as the fallback makes a missing "overseas-language" entry fail the comparison.
            assertEquals(chosen, PreferenceManager.getDefaultSharedPreferences(settings).getInt("overseas-language", -1))

            // the next screen opens in it; about shows its details after five quick taps only
            settings.clickRow(R.id.settings_about)
            val about = startNext(AboutActivity::class.java)
            // The about screen starts after the switch, so its locale shows that newly started
            // activities use the chosen language.
            assertEquals(languages.supportLanguage[chosen], about.resources.configuration.locales[0])
            // Runs everything posted to the main looper in the next five seconds before the taps
            // begin.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            val version = about.findViewById<View>(R.id.about_version)
            repeat(4) { version.performClick() }
            assertEquals(View.GONE, about.findViewById<View>(R.id.about_mystery).visibility)
            version.performClick()
            // The colon is the full-width character, exactly as the app's text has it.
            assertTrue(about.findViewById<TextView>(R.id.about_mystery).text.endsWith("uin：$uin"))

            // choosing the language now in use changes nothing
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            // The list still belongs to the switch screen; tapping the same row again must report
            // the error toast.
            assertEquals(settings.getString(R.string.language_switch_error), toast())

            settings.clickRow(R.id.settings_privacy_policy)
            // The privacy row passes the page enum to the protocol screen as a serializable "data"
            // extra.
            assertEquals(ProtocolPage.PrivacyPolicy, startNext(ProtocolActivity::class.java).intent.getSerializableExtra("data"))
        } finally {
            languages.switchLanguage(RuntimeEnvironment.getApplication(), before)
        }
    }
}
