/*
 * Tests the community post editor end to end. openPublisher sends a postJumpUrl message through
 * the web bridge, chooses a new post if drafts are offered, and opens the CommunityPublishActivity
 * that starts. Text goes in through fill, mentions and tags through the popup above the keyboard,
 * and images through pickImage. publish clicks the title bar's right button and waits for the page
 * to finish. Results are read back from TestServer's post store, or from the drafts file of
 * UserManager's current uin, whose content is awaited after each save.
 */
package com.syvatra.ministar.game

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evlatro.common.rich.RichEditText
import com.evlatro.common.rich.RichHelper
import com.evlatro.common.util.EncryptHelper
import com.evlatro.common.util.FileManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syvatra.ministar.R
import com.syvatra.ministar.TestServer
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.game.community.draft.CommunityDraftManager
import com.syvatra.ministar.game.community.draft.view.CommunityDraftDialog
import com.syvatra.ministar.game.community.publish.CommunityPublishActivity
import com.syvatra.ministar.game.community.publish.bean.CommunityBean
import com.syvatra.ministar.game.community.publish.bean.PopupTagBean
import com.syvatra.ministar.http.server.CommunityServerHelper
import com.syvatra.ministar.trend.bean.PopupFriendBean
import com.syvatra.ministar.trend.grantPhotos
import com.syvatra.ministar.trend.namedUser
import com.syvatra.ministar.trend.pickImage
import com.syvatra.ministar.trend.regex.view.LimitEditText
import com.syvatra.ministar.trend.send
import com.syvatra.ministar.trend.startNext
import com.syvatra.ministar.trend.userWithFriend
import com.syvatra.ministar.trend.webBridge
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/** Community post publish, with drafts, tags, @friends and images. */
@RunWith(RobolectricTestRunner::class)
class CommunityPublishTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestServer.server
        }
    }

    private val posts get() = TestServer.server.posts

    /**
     * Counts only a CommunityDraftDialog that is showing. A dismissed one, or any other latest
     * dialog, gives null.
     */
    private fun draftDialog() = (ShadowDialog.getLatestDialog() as? CommunityDraftDialog)?.takeIf { it.isShowing }

    /** The community page's postJumpUrl; where drafts are offered first, a new post is chosen. */
    private fun openPublisher(query: String): CommunityPublishActivity {
        // The query is sent as given, so callers must encode their values themselves, as the edit
        // test does for text.
        webBridge().send("postJumpUrl", mapOf("url" to "mimi://mimistar/communityPost?$query"))
        val app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
        // Either outcome can follow: the page starts at once, or drafts are offered first.
        TestServer.idleUntil { app.peekNextStartedActivity() != null || draftDialog() != null }
        // When no dialog showed, the ?. chain clicks nothing.
        draftDialog()?.findViewById<View>(R.id.draft_confirm)?.performClick()
        return startNext(CommunityPublishActivity::class.java)
    }

    private fun fill(page: CommunityPublishActivity, title: String, body: String): RichEditText {
        page.findViewById<LimitEditText>(R.id.community_publish_title).editText.setText(title)
        return page.findViewById<RichEditText>(R.id.community_publish_body).apply {
            setText(body)
            // Puts the caret at the end, so later appends, mentions and tags land after the body
            // text.
            setSelection(length())
        }
    }

    /** Clicks the view of the first row of the popup above the keyboard that matches. */
    private fun clickPopupRow(page: CommunityPublishActivity, id: Int, match: (Any?) -> Boolean) {
        val popup = page.findViewById<RecyclerView>(R.id.keyboard_popup_recycler)
        var position = -1
        // The popup's data may arrive after the click that opened it, so the search repeats. Once
        // the row is found, it is scrolled to, and the loop waits for a bound holder, since only
        // bound rows have views to click.
        TestServer.idleUntil {
            position = (popup.adapter as? BaseQuickAdapter<*, *>)?.data?.indexOfFirst(match) ?: -1
            if (position >= 0) popup.scrollToPosition(position)
            position >= 0 && popup.findViewHolderForAdapterPosition(position) != null
        }
        popup.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    private fun publish(page: CommunityPublishActivity) {
        page.findViewById<View>(com.evlatro.common.R.id.rightImgBtn).performClick()
        TestServer.idleUntil { page.isFinishing }
    }

    /**
     * Drafts live in a file named drafts under the community directory of the current uin, so
     * switching user changes which file is read.
     */
    private fun draftFile() = File(FileManager.getInstance().getCommunityDir(UserManager.getInstance().getUin()), "drafts")

    @Test
    fun postWithTagFriendAndImageReachesTheServerAsSent() {
        val (friend, friendUin) = userWithFriend()
        // Adds a tag named Guide with colour FF8A00 on the server; its id is then chosen from the
        // tag popup below.
        val tag = posts.addTag("Guide", "FF8A00")
        val page = openPublisher("id=9001&name=Castle")
        val body = fill(page, "My castle", "Hello ")

        page.findViewById<View>(R.id.community_publish_at).performClick()
        clickPopupRow(page, R.id.popup_at_btn) { it is PopupFriendBean && it.uin == friendUin }
        body.append("nice map")
        // Moving the caret past the appended text keeps the tag and the image after "nice map".
        body.setSelection(body.length())
        page.findViewById<View>(R.id.community_publish_tag).performClick()
        clickPopupRow(page, R.id.popup_tag_btn) { it is PopupTagBean && it.id == tag }
        grantPhotos()
        page.findViewById<View>(R.id.community_publish_img).performClick()
        // pickImage hands the page a file with these bytes, and the same bytes must later come
        // back from the post's preview URL.
        val picked = pickImage(page, "castle picture".toByteArray())
        // The image block appears in the body only once it has loaded, so publishing waits for it.
        TestServer.idleUntil { body.content.any { it.blockType == RichHelper.BLOCK_IMAGE } }
        publish(page)

        val post = posts.communityPosts().last { it.uin == UserManager.getInstance().getUin().toLong() }
        // The query's id and name arrive as id1 and map, and the mention and tag are sent as their
        // own fields next to the html.
        assertEquals(listOf("9001", "Castle", "My castle", friendUin, tag), listOf(post.id1, post.map, post.title, post.at, post.tag))
        // The mention is stored inline as @{name:uin}, the image as an img tag on its own line,
        // and the body ends with an empty line.
        assertEquals("Hello @{$friend:$friendUin}nice map\n<img src=\"${post.previewImgs}\"/>\n\n", post.html)
        assertTrue(URL(post.previewImgs).readBytes().contentEquals(picked.readBytes()))
    }

    @Test
    fun sensitiveWordsAreMaskedInTitleAndBody() {
        namedUser("Kim")
        val page = openPublisher("id=9002&name=Castle")
        fill(page, "what the fuck", "shit happens")
        publish(page)

        val post = posts.communityPosts().last { it.uin == UserManager.getInstance().getUin().toLong() }
        // Each masked word comes back as ****, and the body gains a trailing newline.
        assertEquals("what the ****", post.title)
        assertEquals("**** happens\n", post.html)
    }

    @Test
    fun leavingWithContentKeepsDraftsThatTheDialogOffersBack() {
        namedUser("Lee")
        for (title in listOf("Half done", "Other half")) {
            val page = openPublisher("id=9003&name=Castle")
            fill(page, title, "to be continued")
            page.onBackPressed()
            // The file may be written after back returns, so each title is awaited before the next
            // page opens.
            TestServer.idleUntil { draftFile().exists() && draftFile().readText().contains(title) }
        }

        // the new post first, then the drafts, newest first
        webBridge().send("postJumpUrl", mapOf("url" to "mimi://mimistar/communityPost?id=9003&name=Castle"))
        TestServer.idleUntil { draftDialog() != null }
        val rows = draftDialog()!!.findViewById<RecyclerView>(R.id.draft_recycler)
        // Row 0 is the new-post row and the drafts sit at 1 and 2. Waiting for row 2 makes sure
        // both are bound.
        TestServer.idleUntil { rows.findViewHolderForAdapterPosition(2) != null }
        val titles = (1..2).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.draft_item_title).text.toString() }
        assertEquals(listOf("Other half", "Half done").map { rows.context.getString(R.string.game_community_draft_edit_prefix, it) }, titles)
        // Row 2 holds the older draft, "Half done", and its edit button reopens the editor with
        // that draft.
        rows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.draft_edit_btn).performClick()

        val again = startNext(CommunityPublishActivity::class.java)
        assertEquals("Half done", again.findViewById<LimitEditText>(R.id.community_publish_title).text)
        assertEquals("to be continued", again.findViewById<RichEditText>(R.id.community_publish_body).text.toString())
    }

    @Test
    fun aSixthDraftDropsTheOldest() {
        namedUser("May")
        // Multiplying the clock by ten gives ids unique to this run. base + i orders the six
        // drafts by id and update time, oldest first.
        val base = System.currentTimeMillis() * 10
        val titles = (1..6).map { "draft $base-$it" }
        titles.forEachIndexed { i, title ->
            CommunityDraftManager.getInstance().saveDraft(CommunityBean(base + i, "9004", "Castle", title, updateTime = base + i))
            TestServer.idleUntil { draftFile().exists() && draftFile().readText().contains(title) }
        }
        val kept = Gson().fromJson<List<CommunityBean>>(draftFile().readText(), object : TypeToken<List<CommunityBean>>() {}.type)
        // Six saves leave five: titles 2 to 6, newest first. So the first title is dropped and the
        // rest reversed.
        assertEquals(titles.drop(1).reversed(), kept.map { it.title })
    }

    @Test
    fun anotherAccountIsNotOfferedTheDraftsOfTheLastOne() {
        namedUser("Ola")
        CommunityDraftManager.getInstance().saveDraft(CommunityBean(1, "9006", "Castle", "Ola draft"))
        TestServer.idleUntil { draftFile().exists() && draftFile().readText().contains("Ola draft") }
        // Switching to Pia changes the uin, and with it the drafts file that the community page
        // would read.
        namedUser("Pia")
        val app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
        webBridge().send("postJumpUrl", mapOf("url" to "mimi://mimistar/communityPost?id=9006&name=Castle"))
        TestServer.idleUntil { app.peekNextStartedActivity() != null || draftDialog() != null }
        // Whichever happened first, no draft dialog may be showing for Pia.
        assertNull("drafts of another account offered", draftDialog())
    }

    @Test
    fun editingAPostSendsTheEditOfTheSamePost() {
        val (_, uin) = namedUser("Ned")
        // two mentions go as at=42|43, the "|" raw in the query
        val html = "Hi @{Zed:42} and @{Amy:43} there\n"
        // The post is created directly through the server helper, so only the edit goes through
        // the page. isOk must hold.
        assertTrue(runBlocking { CommunityServerHelper.postCommunity(CommunityBean.PostBean("9005", "Castle", "Old title", html, 0, "42|43", null, null)) }.isOk)
        // The id2 of this user's latest post identifies which post the edit must replace.
        val id2 = posts.communityPosts().last { it.uin == uin.toLong() }.id2

        // The old body is sent as html encoded with encodeMiniBase64 and then URL-encoded. The
        // title uses %20 for its space.
        val page = openPublisher("id=9005&name=Castle&id2=$id2&title=Old%20title&tag=0&text=${Uri.encode(EncryptHelper.encodeMiniBase64(html))}")
        val title = page.findViewById<LimitEditText>(R.id.community_publish_title)
        assertEquals("Old title", title.text)
        title.editText.setText("New title")
        publish(page)

        val mine = posts.communityPosts().filter { it.uin == uin.toLong() }
        // Exactly one post of this user, with the same id2 and the new title, shows that the edit
        // replaced the old post rather than adding another.
        assertEquals(listOf(id2 to "New title"), mine.map { it.id2 to it.title })
        // The body still begins with the original html, and the mentions field is unchanged.
        assertTrue(mine.single().html.startsWith(html))
        assertEquals("42|43", mine.single().at)
    }
}
