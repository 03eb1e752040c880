/*
 * Robolectric tests of the game tab, run against the in-process TestServer. Each test seeds the
 * server's games store with maps, games and joins, opens MainActivity on the game tab and asserts
 * on what the lists show. Before asserting, it polls with TestServer.idleUntil until the adapters
 * hold the expected data. TabSteps holds helpers that other test files import as well. Setup must
 * run in order: the user first, since joins need its uin, then maps, then games, and only then the
 * screen.
 */
package com.syvatra.ministar.game

import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.syvatra.ministar.MainActivity
import com.syvatra.ministar.R
import com.syvatra.ministar.TestServer
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.game.TabSteps.fragment
import com.syvatra.ministar.game.TabSteps.newMaps
import com.syvatra.ministar.game.TabSteps.newUser
import com.syvatra.ministar.game.TabSteps.openHome
import com.syvatra.ministar.game.TabSteps.pageTo
import com.syvatra.ministar.game.TabSteps.recycler
import com.syvatra.ministar.game.TabSteps.startNext
import com.syvatra.ministar.game.bean.GameBean
import com.syvatra.ministar.game.bean.GameMapBean
import com.syvatra.ministar.game.community.GameCommunityActivity
import com.syvatra.ministar.game.community.GameCommunityFragment
import com.syvatra.ministar.game.detail.GameModuleActivity
import com.syvatra.ministar.game.detail.GameModuleFragment
import com.syvatra.ministar.game.view.GameAdapter
import com.syvatra.ministar.game.view.GameCommunityAdapter
import com.syvatra.ministar.web.MimiWebViewActivity
import java.util.concurrent.atomic.AtomicLong
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Steps of the tab tests: users, maps and the screens the program opens. */
internal object TabSteps {
    /**
     * Process-wide counter, so every newMaps call in the run gets fresh wids. incrementAndGet
     * returns 70001 first, so newMaps(2) followed by newMaps(1) yields 70001, 70002 and then
     * 70003.
     */
    private val nextWid = AtomicLong(70000)

    /** Adds n maps to the server's catalogue and returns their wids. */
    fun newMaps(n: Int) = List(n) { nextWid.incrementAndGet().toString().also { TestServer.server.games.addMap(it, "Map $it", "About $it") } }

    /** Registers and logs in a new account through the app's API; returns its uin. */
    fun newUser(): Long {
        // nanoTime modulo 10,000,000 gives at most seven digits, e.g. "tab1234567". This keeps
        // account names apart when one test creates two users in a row.
        TestServer.registerAndStore("tab${System.nanoTime() % 10_000_000}")
        // The uin is read after registerAndStore, so it belongs to the account just stored, which
        // is now the app's current user.
        return UserManager.getInstance().getUin().toLong()
    }

    /** Opens the home on a tab (R.id.home_*) as the program does; MainActivity is never destroyed here. */
    fun openHome(pageId: Int): MainActivity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drops activities queued by earlier steps, so nextStartedActivity below is the intent
        // that actionHomePage just queued.
        app.clearNextStartedActivities()
        MainActivity.actionHomePage(RuntimeEnvironment.getApplication(), Bundle().apply { putInt("pageId", pageId) })
        // MainActivity is built from that very intent, so the pageId extra reaches it when setup
        // runs.
        return Robolectric.buildActivity(MainActivity::class.java, app.nextStartedActivity).setup().get()
    }

    /** Starts the activity that the last step asked for. */
    fun <T : FragmentActivity> startNext(type: Class<T>): T {
        // Checking the class name makes the test fail at the step that opened the wrong screen,
        // not later at a cast.
        val intent = TestServer.awaitNextActivity()
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The first fragment of the type in the activity, searched through child fragments. */
    fun <T : Fragment> fragment(activity: FragmentActivity, type: Class<T>): T {
        // Depth-first search: a fragment that is not of the type has its children searched, and
        // the first match in list order wins.
        fun search(list: List<Fragment>): T? = list.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else search(it.childFragmentManager.fragments) }
        var found: T? = null
        // The match is captured inside the predicate, so once the predicate has held, found is set
        // and the !! below holds. Polling is needed because fragments attach after setup returns.
        TestServer.idleUntil { search(activity.supportFragmentManager.fragments)?.also { found = it } != null }
        return found!!
    }

    /** Waits for the first page, then asks for more as the list's end does, until it holds n items. */
    fun pageTo(adapter: BaseQuickAdapter<*, *>, n: Int) {
        // More is requested only after the first page has arrived, as scrolling to the list's end
        // would do.
        TestServer.idleUntil { adapter.data.isNotEmpty() }
        adapter.loadMoreModule.loadMoreToLoading()
        // Waits for the exact total. With 14 items and 12 per page this holds only after the
        // second page (12 + 2) has arrived.
        TestServer.idleUntil { adapter.data.size == n }
    }

    /** The texts of the views under this one that are shown. */
    fun shownTexts(view: View): List<String> = when {
        // isShown is false if this view or any ancestor is hidden, so a hidden view and all its
        // children contribute nothing.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        // Children are visited in order and their texts flattened; views that are neither TextView
        // nor ViewGroup give nothing.
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Defaults to the base list's recycler; pass another id for lists such as the header list.
     */
    fun recycler(fragment: Fragment, id: Int = R.id.base_refresh_recycler): RecyclerView = fragment.requireView().findViewById(id)
}

@RunWith(RobolectricTestRunner::class)
class GameTabTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Touches the server before any test runs, so its creation is not part of the first
            // test.
            TestServer.server
        }
    }

    /**
     * Shared by every test in the process, so entries from one test stay for the next; tests avoid
     * clashes by building game ids from fresh wids.
     */
    private val games = TestServer.server.games

    private fun awaitRow(tab: GameFragment, id: String): GameBean.Game {
        val adapter = recycler(tab).adapter as GameAdapter
        var row: GameBean.Game? = null
        // A row only counts once every map in it has a non-empty name, so the map details have
        // been filled, not just the row id.
        TestServer.idleUntil { adapter.data.find { it.id == id && it.getMapBeans().all { m -> m.name.isNotEmpty() } }?.also { row = it } != null }
        return row!!
    }

    /** The member counts shown on the first two community cards. */
    private fun memberTexts(list: RecyclerView): List<String> {
        // Scrolls to the top so positions 0 and 1 get laid out, then waits for the second holder
        // before reading both member texts.
        list.scrollToPosition(0)
        TestServer.idleUntil { list.findViewHolderForAdapterPosition(1) != null }
        return (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.game_community_item_member).text.toString() }
    }

    @Test
    fun gameTabListsServerGamesMapsAndJoinedCommunities() {
        // The user must exist first because each join below takes its uin.
        val uin = newUser()
        val wids = newMaps(5)
        // The row holds only the first two of the five maps; all five are joined as communities.
        games.addGame("g${wids[0]}", "Row ${wids[0]}", wids[0], wids[1])
        wids.forEach { games.join(uin, it) }
        val tab = fragment(openHome(R.id.home_game), GameFragment::class.java)

        val row = awaitRow(tab, "g${wids[0]}")
        assertEquals(listOf("Map ${wids[0]}", "Map ${wids[1]}"), row.getMapBeans().map { it.name })
        val header = recycler(tab, R.id.game_header_recycler)
        TestServer.idleUntil { header.adapter != null }
        // latest joined first; more than four get the "more" entry
        val communities = (header.adapter as GameCommunityAdapter).data
        // Joined in order wids[0] to wids[4], so newest-first is the reversed list; the more entry
        // is excluded before comparing.
        assertEquals(wids.reversed(), communities.filter { !it.isMoreData }.map { it.id })
        assertTrue(communities.last().isMoreData)

        // a community card opens its detail page in the web view
        TestServer.idleUntil { header.findViewHolderForAdapterPosition(0) != null }
        // Position 0 is the latest joined community, wids[4], which is why the URL below carries
        // that id.
        header.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val web = TestServer.awaitNextActivity()
        assertEquals(MimiWebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.endsWith("/#/map-detail?tab=communities&id=${wids[4]}&fromPage=10008"))
    }

    @Test
    fun pullToRefreshShowsTheServersChange() {
        newUser()
        val wids = newMaps(3)
        val id = "g${wids[0]}"
        games.addGame(id, "Row $id", wids[0])
        val tab = fragment(openHome(R.id.home_game), GameFragment::class.java)
        // The row must exist before the server changes, so the refresh has old data to replace.
        awaitRow(tab, id)

        // Re-adds the same game id with other maps; the test expects the refreshed row to carry
        // these two maps.
        games.addGame(id, "Row $id", wids[1], wids[2])
        val swipe = tab.requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh_swipe)
        val t = SystemClock.uptimeMillis()
        // One drag: down at y 10, then moves to 60 and 700, then up at 700, all with the same
        // timestamp. This is a 690-pixel pull, which the next assert shows is enough to start a
        // refresh.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 700f, MotionEvent.ACTION_UP to 700f)) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        assertTrue(swipe.isRefreshing)
        // Waiting for the refresh to end matters: the old row already has named maps, so awaitRow
        // would otherwise return it at once.
        TestServer.idleUntil { !swipe.isRefreshing }
        assertEquals(listOf("Map ${wids[1]}", "Map ${wids[2]}"), awaitRow(tab, id).getMapBeans().map { it.name })
    }

    @Test
    fun moreOpensTheModuleAndCommunityListsWhichPage() {
        // Created before uin, so the later newUser leaves uin as the app's logged-in user.
        val other = newUser()
        val uin = newUser()
        val wids = newMaps(14)
        val id = "g${wids[0]}"
        games.addGame(id, "Row $id", *wids.toTypedArray())
        wids.forEach { games.join(uin, it) }
        // Only wids[13], the latest joined, gets a second member, so the first card reads "2
        // members" and the next "1 members".
        games.join(other, wids[13])
        val tab = fragment(openHome(R.id.home_game), GameFragment::class.java)
        awaitRow(tab, id)

        // the communities' more card: the joined list, paged (12 a page)
        val header = recycler(tab, R.id.game_header_recycler)
        TestServer.idleUntil { header.adapter != null }
        // the member counts the server holds: the latest joined has two
        assertEquals(listOf("2 members", "1 members"), memberTexts(header))
        // With 14 joined, the test expects the header to show five cards and then the more card at
        // position 5.
        header.scrollToPosition(5)
        TestServer.idleUntil { header.findViewHolderForAdapterPosition(5) != null }
        header.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        val list = fragment(startNext(GameCommunityActivity::class.java), GameCommunityFragment::class.java)
        val adapter = recycler(list).adapter as GameCommunityAdapter
        // 14 communities at 12 per page means two pages.
        pageTo(adapter, 14)
        assertEquals(wids.reversed(), adapter.data.map { it.id })
        assertEquals(listOf("2 members", "1 members"), memberTexts(recycler(list)))

        // the row's more button: the module list, paged by the last wid (10 a page)
        val gameAdapter = recycler(tab).adapter as GameAdapter
        // Adapter positions count header views, so the data index plus headerLayoutCount gives the
        // holder's position.
        val position = gameAdapter.data.indexOfFirst { it.id == id } + gameAdapter.headerLayoutCount
        recycler(tab).scrollToPosition(position)
        TestServer.idleUntil { gameAdapter.getViewByPosition(position, R.id.game_module_btn) != null }
        gameAdapter.getViewByPosition(position, R.id.game_module_btn)!!.performClick()
        val module = fragment(startNext(GameModuleActivity::class.java), GameModuleFragment::class.java)
        val moduleAdapter = recycler(module).adapter as BaseQuickAdapter<*, *>
        // 14 maps at 10 per page means two pages (10 + 4).
        pageTo(moduleAdapter, 14)
        // Module maps keep the order they were added in, unlike the newest-first community list.
        assertEquals(wids, moduleAdapter.data.map { (it as GameMapBean).wid })
    }

    @Test
    fun aServerErrorShowsTheErrorState() {
        newUser()
        // a module the server doesn't know answers an error code
        GameModuleActivity.action(RuntimeEnvironment.getApplication(), "no-such-module", "None", "1")
        val module = fragment(startNext(GameModuleActivity::class.java), GameModuleFragment::class.java)
        // The error text comes from the common resources. Matching against shownTexts means a
        // hidden error layout does not satisfy the wait.
        val error = module.getString(com.evlatro.common.R.string.base_common_load_error)
        TestServer.idleUntil { error in TabSteps.shownTexts(module.requireView()) }
    }
}
