/*
 * Tests the trend tab end to end under Robolectric against TestServer: publishing with mentions,
 * images, visibility levels, text limits and maps shared from a web page; the recommend, follow
 * and mine feeds with paging; praise and its on-disk cache; following from a card; hiding,
 * deleting and the mention notice point. The top-level helpers set up that flow. namedUser
 * registers a user and logs in through the app's own login API, openHome and startNext build
 * activities from the last requested intent, fragment searches nested fragment managers, and
 * pickImage answers the photo picker. Waits go through TestServer.idleUntil because loads, clicks
 * and server calls finish asynchronously. The login is global, so any helper that switches users
 * leaves the last one it logged in as the current user.
 */
package com.syvatra.ministar.trend

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evlatro.common.base.ActivityManager
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.util.FileManager
import com.syvatra.ministar.MainActivity
import com.syvatra.ministar.R
import com.syvatra.ministar.TestServer
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.account.bean.LoginDataBean
import com.syvatra.ministar.account.bean.UniverseLoginResponseBean
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.core.type.UniverseLoginType
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.http.server.FriendServerHelper
import com.syvatra.ministar.http.server.TrendServerHelper
import com.syvatra.ministar.settings.SettingsActivity
import com.syvatra.ministar.trend.bean.TrendBean
import com.syvatra.ministar.trend.bean.TrendPublishRequestBean
import com.syvatra.ministar.trend.item.TrendItemFragment
import com.syvatra.ministar.trend.publish.TrendPublishActivity
import com.syvatra.ministar.trend.regex.view.LimitEditText
import com.syvatra.ministar.trend.utils.TrendPraiseManager
import com.syvatra.ministar.web.MimiWebViewActivity
import com.syvatra.ministar.web.bridge.MimiWebViewBridge
import com.syvatra.ministar.web.view.MimiWebView
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration

/** Opens the home on a tab (R.id.home_*) as the program does; MainActivity is never destroyed here. */
internal fun openHome(pageId: Int): MainActivity {
    // Clears queued start requests first, so the startNext below takes the home's intent and not
    // one left by an earlier step.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    // The tab is passed as "pageId" in the bundle given to the home's own entry point.
    MainActivity.actionHomePage(RuntimeEnvironment.getApplication(), Bundle().apply { putInt("pageId", pageId) })
    return startNext(MainActivity::class.java)
}

/** Starts the activity that the last step asked for. */
internal fun <T : FragmentActivity> startNext(type: Class<T>): T {
    // The class-name check fails the test when the last step led to a different screen.
    val intent = TestServer.awaitNextActivity()
    assertEquals(type.name, intent.component!!.className)
    // setup runs create, start and resume, so the returned activity already has its views and
    // fragments.
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The first fragment of the type in the activity, searched through child fragments. */
internal inline fun <reified T : Fragment> FragmentActivity.fragment(): T = fragment(T::class.java)

internal fun <T : Fragment> FragmentActivity.fragment(type: Class<T>): T {
    // Searches depth first: each fragment is tested before its children, and siblings in list
    // order, so the first match in that order wins.
    fun search(list: List<Fragment>): T? = list.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else search(it.childFragmentManager.fragments) }
    var found: T? = null
    // Retries while the looper runs, because fragments can be added by later transactions or pager
    // adapters; found is set in the same pass that ends the wait.
    TestServer.idleUntil { search(supportFragmentManager.fragments)?.also { found = it } != null }
    return found!!
}

/** Registers a user with a nickname through the app's API and logs in as it; returns its name and uin. */
internal fun namedUser(nick: String): Pair<String, String> {
    // Names come from the nanosecond clock modulo 10^8; for example, 123456789012 gives
    // "post56789012", so repeated calls in one run differ unless two clocks collide.
    val name = "post${System.nanoTime() % 100_000_000}"
    TestServer.registerAndStore(name)
    var done = false
    // Sets the nickname of the account just registered; a failure throws an AssertionError with
    // the server's code, which stops the test there.
    MiniUniverseLoginApi.createRoleNickname(nick, "", object : MiniUniverseLoginApi.UniverseRequestListener<Any> {
        override fun onSuccess(response: Any?) { done = true }
        override fun onFail(e: ApiException.ResponseException) = throw AssertionError("nickname: ${e.code}")
    })
    TestServer.idleUntil { done }
    login(name)
    // The uin is read from UserManager after this login, so it belongs to the named account.
    return name to UserManager.getInstance().getUin()
}

/** Logs in through the app's own login API, as the account login page does. */
internal fun login(name: String) {
    var done = false
    // Every account in these tests is logged in with this one password.
    MiniUniverseLoginApi.loginBuilder().markUserName(name, "pass1234").login(object : MiniUniverseLoginApi.UniverseLoginListener {
        override fun onSuccess(response: UniverseLoginResponseBean?) =
            AccountManager.getInstance().refreshUserInfo(response, LoginDataBean(UniverseLoginType.USER_NAME_AND_PSW.value, account = name, password = "pass1234")) { done = true }

        override fun onFail(e: ApiException.ResponseException) = throw AssertionError("login: ${e.code}")
    })
    TestServer.idleUntil { done }
}

/**
 * Follows as the current user; a failing response fails the test.
 */
internal fun follow(uin: String) = assertTrue(runBlocking { FriendServerHelper.followFriend(uin, true) }.isSuccess)

/** A new user and a friend of it (each follows the other), logged in as the user; returns the friend's nickname and uin. */
internal fun userWithFriend(): Pair<String, String> {
    // Friendship needs both directions, so the helper logs in as each side in turn to follow the
    // other, and logs in as Ann last so that she is the current user on return.
    val (friendName, friend) = namedUser("Bob")
    val (me, myUin) = namedUser("Ann")
    follow(friend)
    login(friendName)
    follow(myUin)
    login(me)
    return "Bob" to friend
}

/** Opens a web page and gives the bridge its script talks to. */
internal fun webBridge(): MimiWebViewBridge {
    // Any page will do; only the bridge is wanted.
    ARouterHelper.openMimiWebPage(RuntimeEnvironment.getApplication(), "/#/community")
    val web = startNext(MimiWebViewActivity::class.java)
    // Recursive walk down the window's view tree, in child order, to the first MimiWebView.
    fun find(v: View): MimiWebView? = v as? MimiWebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    // The shadow returns the object that the web view registered under "MimiWebView", so the test
    // can call it as page script would.
    return shadowOf(find(web.window.decorView)!!).getJavascriptInterface("MimiWebView") as MimiWebViewBridge
}

/**
 * Serializes with Gson into the envelope: the type, a fixed seq of 1, a webViewId, and the payload
 * under compositeData.data.
 */
internal fun MimiWebViewBridge.send(type: String, data: Map<String, Any>) =
    postMessage(com.google.gson.Gson().toJson(mapOf("type" to type, "seq" to 1, "webViewId" to "w", "compositeData" to mapOf("data" to data))))

/** Answers the photo picker the activity opened with a file holding the bytes; returns the file. */
internal fun pickImage(activity: Activity, bytes: ByteArray): File {
    val file = File.createTempFile("pick", ".png").apply { writeBytes(bytes) }
    // Any query on the media authority answers one row whose DATA column is this file's path, so
    // the returned URI resolves to it.
    ShadowContentResolver.registerProviderInternal("media", object : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(file.path)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    })
    // The activity must already have started its pick; its pending start-for-result has to be
    // ACTION_PICK or the test fails.
    val asked = shadowOf(activity).nextStartedActivityForResult
    assertEquals(Intent.ACTION_PICK, asked.intent.action)
    shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/1")))
    return file
}

/**
 * Grants only READ_MEDIA_IMAGES, the image permission added in API 33.
 */
internal fun grantPhotos() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)

internal fun toastText(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.evlatro.common.R.id.text)?.text?.toString()

/** The trend feed, praise, follow, visibility and delete, and trend publish. */
@RunWith(RobolectricTestRunner::class)
class TrendTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestServer.server
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The trend tab's list of this type (1 recommend, 2 follows, 3 mine), shown. */
    private fun feed(home: MainActivity, type: Int): TrendItemFragment {
        val trend = home.fragment<TrendFragment>()
        val pager = trend.requireView().findViewById<ViewPager2>(R.id.base_common_tab_viewpager)
        // All three pages must exist before one can be selected.
        TestServer.idleUntil { pager.adapter?.itemCount == 3 }
        // Types start at 1 and pages at 0, so type 3 selects page 2, with no smooth scroll.
        pager.setCurrentItem(type - 1, false)
        var found: TrendItemFragment? = null
        TestServer.idleUntil {
            // Matches on the "id" argument and on being resumed, since the pager can hold
            // fragments for other types at the same time and only the shown one is resumed.
            trend.childFragmentManager.fragments.filterIsInstance<TrendItemFragment>()
                .find { it.arguments?.getInt("id") == type && it.isResumed }?.also { found = it } != null
        }
        return found!!
    }

    /** The trend tab's publish button. */
    private fun publishPage(home: MainActivity): TrendPublishActivity {
        val trend = home.fragment<TrendFragment>()
        // The header button exists only once the fragment's view has been inflated.
        TestServer.idleUntil { trend.view?.findViewById<View>(R.id.tab_header_right_btn1) != null }
        trend.requireView().findViewById<View>(R.id.tab_header_right_btn1).performClick()
        return startNext(TrendPublishActivity::class.java)
    }

    // Waits for the first item that passes check and returns the adapter's own object, which lets
    // callers later tell a reloaded item from it with !==.
    private fun TrendItemFragment.await(check: (TrendBean.ItemBean) -> Boolean): TrendBean.ItemBean {
        var item: TrendBean.ItemBean? = null
        TestServer.idleUntil { mAdapter.data.find(check)?.also { item = it } != null }
        return item!!
    }

    /** Clicks the view of the item's card (the card itself for id 0). */
    private fun TrendItemFragment.click(item: TrendBean.ItemBean, id: Int = 0) {
        val position = mAdapter.data.indexOf(item)
        val recycler = requireView().findViewById<RecyclerView>(R.id.base_refresh_recycler)
        recycler.scrollToPosition(position)
        // The adapter's data leaves out headers, so positions are shifted by headerLayoutCount;
        // with one header, item 0 sits at position 1.
        TestServer.idleUntil { recycler.findViewHolderForAdapterPosition(position + mAdapter.headerLayoutCount) != null }
        val card = recycler.findViewHolderForAdapterPosition(position + mAdapter.headerLayoutCount)!!.itemView
        (if (id == 0) card else card.findViewById(id)).performClick()
    }

    // Publishes as the current user and returns the first pid of the mine list, where a new trend
    // is expected to come first.
    private fun publish(content: String, authSee: Int = TrendBean.PERMISSION_PUBLIC, at: List<String>? = null): String {
        assertTrue(runBlocking { TrendServerHelper.publishTrend(TrendPublishRequestBean(content, authSee, atUin = at)) }.isOk)
        return runBlocking { TrendServerHelper.getTrendList(TrendBean.TYPE_MINE, 0) }.data!!.parseItemBeans("").first().pid
    }

    // Reads only the first page (offset 0) of the feed from the server.
    private fun serverFeed(type: Int) = runBlocking { TrendServerHelper.getTrendList(type, 0) }.data!!.parseItemBeans("").map { it.pid }

    @Test
    fun publishedTrendWithMentionAndImageTopsMine() {
        val (friend, friendUin) = userWithFriend()
        val home = openHome(R.id.home_trend)
        val page = publishPage(home)

        val body = page.findViewById<LimitEditText>(R.id.trend_publish_body).editText
        body.setText("Look at this ")
        // The caret is moved to the end, so the mention goes after the text.
        body.setSelection(body.length())
        page.findViewById<View>(R.id.trend_publish_at).performClick()
        val popup = page.findViewById<RecyclerView>(R.id.keyboard_popup_recycler)
        TestServer.idleUntil { popup.findViewHolderForAdapterPosition(0) != null }
        // Picks the first row of the mention popup; the content assertion below expects it to be
        // Bob.
        popup.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.popup_at_btn).performClick()

        // two pictures, the first taken out again
        grantPhotos()
        val images = page.findViewById<RecyclerView>(R.id.trend_publish_img_recycler)
        // Waits until the cell at that position is bound before returning its view.
        fun cell(position: Int): View {
            TestServer.idleUntil { images.findViewHolderForAdapterPosition(position) != null }
            return images.findViewHolderForAdapterPosition(position)!!.itemView
        }
        cell(0).performClick()
        pickImage(page, "first picture".toByteArray())
        // The grid shows one cell more than there are pictures: 2 after the first pick, 3 after
        // the second, then 2 again once cell 0 is deleted, leaving only the second picture.
        TestServer.idleUntil { images.adapter!!.itemCount == 2 }
        cell(1).performClick()
        val picked = pickImage(page, "second picture".toByteArray())
        TestServer.idleUntil { images.adapter!!.itemCount == 3 }
        cell(0).findViewById<View>(R.id.trend_publish_item_delete).performClick()
        TestServer.idleUntil { images.adapter!!.itemCount == 2 }

        page.findViewById<View>(R.id.trend_publish_status_btn).performClick()
        val levels = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.trend_permission_recycler)
        // the popup's list is laid out here, as a window would
        levels.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        levels.layout(0, 0, 600, levels.measuredHeight)
        // Row 1 is the level that the assertion below expects as PERMISSION_FRIENDS_FANS.
        levels.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        page.findViewById<View>(com.evlatro.common.R.id.rightImgBtn).performClick()
        // The page finishes after publishing, so its end marks the publish as done.
        TestServer.idleUntil { page.isFinishing }
        val item = feed(home, TrendBean.TYPE_MINE).await { it.content.startsWith("Look at this") }
        // A second lookup must give the same resumed page, with the new trend first.
        assertEquals(item, feed(home, TrendBean.TYPE_MINE).mAdapter.data.first())
        // The mention is stored in the content as @{nickname:uin}.
        assertEquals("Look at this @{$friend:$friendUin}", item.content)
        assertEquals(listOf(friendUin), item.at_uins)
        assertEquals(TrendBean.PERMISSION_FRIENDS_FANS, item.auth_see)
        // Downloads the single picture and compares its bytes with the second file, which shows
        // that the deleted first picture was not uploaded.
        assertTrue(URL(item.picList!!.single().url).readBytes().contentEquals(picked.readBytes()))
    }

    @Test
    fun praiseCountsAfterReloadAndUnpraiseTakesItBack() {
        namedUser("Pat")
        val pid = publish("Praise me")
        val mine = feed(openHome(R.id.home_trend), TrendBean.TYPE_MINE)
        // Praises through the card's praise view.
        mine.click(mine.await { it.pid == pid }, R.id.trend_item_praise)
        mine.await { it.pid == pid && it.prize_count == 1L && it.isPraise == true }

        // the list is loaded again, as a publish does; the server's count, the local praise state
        val before = mine.mAdapter.data.first { it.pid == pid }
        // Posting MessageEvent(4000) makes the feed reload; the reference taken above lets the
        // next wait tell the new item object from the old one.
        EventBus.getDefault().post(MessageEvent(4000))
        val reloaded = mine.await { it.pid == pid && it !== before }
        assertEquals(1L, reloaded.prize_count)
        assertEquals(true, reloaded.isPraise)

        // A second tap on the praised card takes the praise back, and the count returns to 0.
        mine.click(reloaded, R.id.trend_item_praise)
        mine.await { it.pid == pid && it.prize_count == 0L && it.isPraise == false }
    }

    @Test
    fun followingAnAuthorFromRecommendShowsTheirTrendInFollows() {
        val (_, authorUin) = namedUser("Cat")
        val pid = publish("Hello from Cat")
        // Dan becomes the viewer and does not follow Cat yet, which the server-side check below
        // confirms.
        namedUser("Dan")
        val home = openHome(R.id.home_trend)
        val recommend = feed(home, TrendBean.TYPE_RECOMMEND)
        val item = recommend.await { it.pid == pid && it.isFollow == false }
        assertFalse(serverFeed(TrendBean.TYPE_FOLLOW).contains(pid))

        recommend.click(item, R.id.trend_item_follow)
        recommend.await { it.pid == pid && it.isFollow == true }
        // After the follow, Cat's trend must show in the follows feed too.
        feed(home, TrendBean.TYPE_FOLLOW).await { it.pid == pid }

        // card taps open the detail and the author's page in the web view
        val follows = feed(home, TrendBean.TYPE_FOLLOW)
        follows.click(follows.await { it.pid == pid }, R.id.trend_item_avatar)
        assertTrue(TestServer.awaitNextActivity().getStringExtra("url")!!.endsWith("/#/ta?uin=$authorUin&fromPage=10004"))
        // Tapping the card itself (id 0) opens the detail page.
        follows.click(follows.await { it.pid == pid })
        assertTrue(TestServer.awaitNextActivity().getStringExtra("url")!!.endsWith("/#/dynamic/detail?id=$pid&fromPage=10004"))
    }

    @Test
    fun mineIsPagedNewestFirst() {
        namedUser("Kit")
        // Twelve trends, more than a first page of at least ten, so a second load is needed.
        val pids = (1..12).map { publish("Trend $it") }
        val mine = feed(openHome(R.id.home_trend), TrendBean.TYPE_MINE)
        TestServer.idleUntil { mine.mAdapter.data.size >= 10 }
        // If the first page held fewer than twelve, the next page is loaded by hand, because
        // nothing scrolls here.
        if (mine.mAdapter.data.size < 12) mine.mAdapter.loadMoreModule.loadMoreToLoading()
        TestServer.idleUntil { mine.mAdapter.data.size == 12 }
        // Newest first: trend 12 leads and trend 1 comes last.
        assertEquals(pids.reversed(), mine.mAdapter.data.map { it.pid })
    }

    @Test
    fun editWindowHidesThenDeletes() {
        namedUser("Eve")
        val pid = publish("Soon hidden")
        val mine = feed(openHome(R.id.home_trend), TrendBean.TYPE_MINE)
        // Published as public, so the recommend feed lists it.
        assertTrue(serverFeed(TrendBean.TYPE_RECOMMEND).contains(pid))

        mine.click(mine.await { it.pid == pid }, R.id.trend_item_more)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.trend_edit_hide).performClick()
        // Hiding makes the trend private, and the recommend feed then drops it.
        mine.await { it.pid == pid && it.auth_see == TrendBean.PERMISSION_PRIVATE }
        assertFalse(serverFeed(TrendBean.TYPE_RECOMMEND).contains(pid))

        mine.click(mine.await { it.pid == pid }, R.id.trend_item_more)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.trend_edit_delete).performClick()
        // Deleting removes the trend from the local list and then from the server's mine feed.
        TestServer.idleUntil { mine.mAdapter.data.none { it.pid == pid } }
        assertFalse(serverFeed(TrendBean.TYPE_MINE).contains(pid))
    }

    @Test
    fun publishRefusesShortSensitiveAndOverLongText() {
        namedUser("Fay")
        val page = publishPage(openHome(R.id.home_trend))
        val body = page.findViewById<LimitEditText>(R.id.trend_publish_body)
        val publish = page.findViewById<View>(com.evlatro.common.R.id.rightImgBtn)

        // Three characters are below the minimum and must give the "too short" toast.
        body.editText.setText("abc")
        publish.performClick()
        TestServer.idleUntil { toastText() == page.getString(R.string.trend_edit_content_less) }
        // Text containing a word that the app flags as sensitive.
        body.editText.setText("what the shit")
        publish.performClick()
        TestServer.idleUntil { toastText() == page.getString(R.string.trend_publish_sensitive) }
        // Neither refused attempt may reach the server.
        assertTrue(serverFeed(TrendBean.TYPE_MINE).isEmpty())

        // Input is cut to maxLength: with a limit of 500, 520 typed characters keep 500.
        body.editText.setText("x".repeat(body.maxLength + 20))
        assertEquals(body.maxLength, body.text.length)
    }

    @Test
    fun praiseCacheIsSavedWhenTheAppGoesToTheBackgroundOrFiveSecondsAfterAChange() {
        val (_, uin) = namedUser("Gus")
        // The praise cache is a file named "praise" in this user's trend directory.
        val file = File(FileManager.getInstance().getTrendDir(uin), "praise")
        // Only the local cache is tested, so the pid needs no matching trend on the server.
        val pid = "${uin}_1"
        runBlocking { TrendPraiseManager.getInstance().addPraise(pid, null, true) }
        // Going to the background saves at once, without the five-second delay.
        ActivityManager.getInterface()!!.onAppBackground()
        TestServer.idleUntil { file.exists() && file.readText().contains(pid) }

        runBlocking { TrendPraiseManager.getInstance().addPraise(pid, null, false) }
        // Idling without moving the clock runs nothing delayed, so the file still lists the pid
        // right after the removal.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(file.readText().contains(pid))
        // Moving the clock five seconds ahead lets the delayed save run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // the save rewrites the file: it may be missing for a moment
        TestServer.idleUntil { runCatching { !file.readText().contains(pid) }.getOrDefault(false) }
    }

    @Test
    fun praisesOfALoggedOutUserAreNotTheNextUsers() {
        val (_, uin) = namedUser("Lou")
        val pid = publish("Praised before logout")
        val mine = feed(openHome(R.id.home_trend), TrendBean.TYPE_MINE)
        mine.click(mine.await { it.pid == pid }, R.id.trend_item_praise)
        // the save five seconds after the change
        val file = File(FileManager.getInstance().getTrendDir(uin), "praise")
        // Each try moves the clock five seconds ahead so the delayed save runs; a read that fails
        // while the file is being rewritten counts as "not yet".
        TestServer.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); runCatching { file.readText().contains(pid) }.getOrDefault(false) }
        // Logs out through the settings exit row and then its confirm dialog.
        Robolectric.buildActivity(SettingsActivity::class.java).setup().get().findViewById<View>(R.id.settings_exit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.evlatro.common.R.id.confirmBtn).performClick()
        // Runs the work that the logout posted for the next second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        namedUser("Max")
        // The next user's praise list must not contain the praise of the user who logged out.
        assertTrue(runBlocking { TrendPraiseManager.getInstance().getAllPraises() }!!.none { it.pid == pid })
    }

    @Test
    fun aMentionLightsTheNoticePoint() {
        val (me, myUin) = namedUser("Hal")
        namedUser("Ivy")
        // Ivy mentions Hal both in the text and in atUin.
        publish("Hi @{Hal:$myUin}", at = listOf(myUin))
        // Logs back in as Hal, whose notice count is checked.
        login(me)
        // The server must count the one message before the UI is checked.
        assertEquals(1, runBlocking { TrendServerHelper.queryTrendMessageCount() })
        val trend = openHome(R.id.home_trend).fragment<TrendFragment>()
        // The notice point shows asynchronously, after the home has loaded the count.
        TestServer.idleUntil { trend.view?.findViewById<TextView>(R.id.tab_header_right_point2)?.visibility == View.VISIBLE }
        assertEquals("1", trend.requireView().findViewById<TextView>(R.id.tab_header_right_point2).text.toString())
    }

    @Test
    fun aMapSharedFromTheWebPageIsPostedWithItsCover() {
        namedUser("Joe")
        // The page's shareMapToPosting message opens the publish page already filled in.
        webBridge().send("shareMapToPosting", mapOf("content" to "Play my map", "mapId" to "88001", "mapCover" to "http://cover.test/88001.png"))
        val page = startNext(TrendPublishActivity::class.java)
        // Publishes without any edits.
        page.findViewById<View>(com.evlatro.common.R.id.rightImgBtn).performClick()
        TestServer.idleUntil { page.isFinishing }

        val mine = feed(openHome(R.id.home_trend), TrendBean.TYPE_MINE)
        val item = mine.await { it.content == "Play my map" }
        // The map id goes into map_list, and the map's cover becomes the single picture.
        assertEquals(listOf("88001"), item.map_list)
        assertEquals("http://cover.test/88001.png", item.picList!!.single().url)
        mine.click(item, R.id.trend_item_map)
        // Tapping the map view opens the map's page in the web view.
        assertTrue(TestServer.awaitNextActivity().getStringExtra("url")!!.endsWith("/#/map-detail?id=88001&fromPage=10004"))
    }
}
