/*
 * Exercises role and character creation, the region picker, and avatar and cover clipping under
 * Robolectric with native graphics. Results are checked on TestServer's stored account, not only
 * on screen. Most tests start from newRolePage, which registers and stores a fresh account and
 * follows the register-success page's cancel button to CreateRoleActivity. Each page reached is
 * built from the Intent that TestServer.awaitNextActivity returns, after open asserts its class.
 * photo() writes a known three-band image, so the clipping can be checked by pixel colour.
 */
package com.syvatra.ministar.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.syvatra.ministar.MainActivity
import com.syvatra.ministar.R
import com.syvatra.ministar.TestServer
import com.syvatra.ministar.account.edit.CreateCharacterActivity
import com.syvatra.ministar.account.edit.CreateRoleActivity
import com.syvatra.ministar.account.login.PhoneLoginActivity
import com.syvatra.ministar.account.region.RegionSelectActivity
import com.syvatra.ministar.account.register.RegisterSuccessActivity
import com.syvatra.ministar.account.view.RandomNickNameView
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.image.ImageClipActivity
import com.syvatra.ministar.image.ImageManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.BaseCursor
import kotlinx.coroutines.runBlocking
import java.io.File
import java.time.Duration
import kotlin.math.abs
import kotlin.random.Random

/** Create role and character, region select, image clip and upload. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoleTest {
    /**
     * Reads TestServer.server once before any test in the class, so whatever that access sets up
     * comes first.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestServer.server
        }
    }

    /**
     * Read on each use rather than stored, since Robolectric sets up a new application for each
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Fails at once when the Intent names another class, then builds expected with that Intent so
     * its extras reach onCreate.
     */
    private fun <A : Activity> open(intent: Intent, expected: Class<A>): A {
        assertEquals(expected.name, intent.component!!.className)
        return Robolectric.buildActivity(expected, intent).setup().get()
    }

    /** A new account, logged in, on the create-role page that login leads to. */
    private fun newRolePage(): CreateRoleActivity {
        // A random six-digit suffix gives each test its own account, so the server checks below
        // see only this test's changes.
        TestServer.registerAndStore("roler" + Random.nextInt(100000, 999999))
        // The success page is built with no Intent, and clicking its cancel button is the step
        // that starts CreateRoleActivity.
        Robolectric.buildActivity(RegisterSuccessActivity::class.java).setup().get()
            .findViewById<View>(R.id.register_success_cancel_btn).performClick()
        return open(TestServer.awaitNextActivity(), CreateRoleActivity::class.java)
    }

    /**
     * Looks up the server's record for the current uin, so the tests check what was stored rather
     * than what a page shows.
     */
    private fun serverAccount() = TestServer.server.accounts.byUin(UserManager.getInstance().getUin().toLong())

    @Test
    fun newAccountTakesRandomNameAndFigureThenGoesHome() {
        val role = newRolePage()
        val nick = role.findViewById<RandomNickNameView>(R.id.create_role_nick)
        // the field offers a random name from random_names.csv
        TestServer.idleUntil { nick.text.isNotEmpty() }
        val name = nick.text
        // The name must be one of the listed words followed by a capitalised word, for example
        // StarLight.
        assertTrue(name, Regex("(Star|Moon|Sky|Sun|Cloud|Wave|Rain|Snow)[A-Z][a-z]+").matches(name))
        role.findViewById<View>(R.id.create_role_confirm).performClick()
        val character = open(TestServer.awaitNextActivity(), CreateCharacterActivity::class.java)
        val pages = character.findViewById<ViewPager2>(R.id.vp_main)
        // Waits until all five figures are in the pager. That count is also what makes the wrap
        // below land on index 4.
        TestServer.idleUntil { (pages.adapter?.itemCount ?: 0) == 5 }
        character.findViewById<View>(R.id.create_character_banner_left).performClick() // wraps to the last figure
        character.findViewById<View>(R.id.create_character_woman).performClick()
        character.findViewById<View>(R.id.create_character_confirm).performClick()
        assertEquals(MainActivity::class.java.name, TestServer.awaitNextActivity().component!!.className)
        val account = serverAccount()
        assertEquals(name, account.nickname)
        // sex 2 comes from the create_character_woman click. profileId 4 comes from stepping left
        // from the first of five figures to the last (0 − 1 wraps to 4).
        assertEquals(2, account.sex)
        assertEquals(4, account.profileId)
        assertTrue(account.apiCreated)
        assertTrue(UserManager.getInstance().isExistRole())
    }

    @Test
    fun regionSelectReturnsChosenAreaCodeToPhoneLogin() {
        val login = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.phone_item_area_btn).performClick()
        // The request is kept so the picker's result can later be delivered against that same
        // Intent.
        val request = shadowOf(login).nextStartedActivityForResult
        val region = open(request.intent, RegionSelectActivity::class.java)
        var row: View? = null
        // Each round lets layout run and then searches. A miss scrolls the list one screen
        // further, so the +84 row is reached over several rounds.
        TestServer.idleUntil {
            layout()
            row = findRow(region.findViewById(R.id.region_select_index), "+84")
            row != null
        }
        row!!.performClick()
        assertTrue(region.isFinishing)
        // Passes the picker's own result code and Intent to the login page, as they would arrive
        // when the picker finishes.
        shadowOf(login).receiveResult(request.intent, shadowOf(region).resultCode, shadowOf(region).resultIntent)
        assertEquals("+84", login.findViewById<TextView>(R.id.phone_item_number_area).text.toString())
    }

    /** Lets the main looper's clock run, so that pending layout passes are done. */
    private fun layout() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** The list row showing the code; the list scrolls on by a screen each time it is not shown. */
    private fun findRow(view: View, code: String): View? {
        // Searches depth-first for a RecyclerView. Only its children that currently exist are
        // compared, since rows off screen have no views.
        if (view is RecyclerView) {
            (0 until view.childCount).map { view.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.content_code)?.text == code }?.let { return it }
            // Scrolling by one height brings new rows in at the next layout. That is why a miss
            // returns null and the caller tries again after layout().
            view.scrollBy(0, view.height)
            return null
        }
        // Other groups are searched child by child, and the first match wins. A view that is not a
        // group gives null.
        return (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findRow(g.getChildAt(it), code) } }
    }

    private val bands = intArrayOf(Color.RED, Color.GREEN, Color.BLUE)

    /** A picture file as the photo picker gives it: 600×400, three upright bands of [bands]. */
    private fun photo(): String = File(app.cacheDir, "photo${Random.nextInt()}.png").apply {
        // Pixel i sits in column i % 600, and dividing the column by 200 picks the band: columns
        // 0–199 red, 200–399 green, 400–599 blue. PNG is lossless, so the colours are exact.
        outputStream().use { Bitmap.createBitmap(IntArray(600 * 400) { bands[it % 600 / 200] }, 600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.absolutePath

    @Test
    fun avatarIsPickedClippedUploadedAndSetOnTheRole() {
        val role = newRolePage()
        val path = photo()
        val picked = Uri.parse("content://picker/photo/1")
        // The fake cursor answers the picked URI with path for any column, so turning that content
        // URI into a file path yields the test photo.
        shadowOf(app.contentResolver).setCursor(picked, object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getColumnIndex(columnName: String) = 0
            override fun getString(columnIndex: Int) = path
            override fun close() {}
        })
        // Granting the read-images permission up front lets the icon click go straight to the
        // picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        role.findViewById<View>(R.id.create_role_icon).performClick()
        val pick = TestServer.awaitNextActivity()
        // The icon must send an ACTION_PICK Intent. Its result is faked with the content URI that
        // the cursor above answers.
        assertEquals(Intent.ACTION_PICK, pick.action)
        shadowOf(role).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picked))
        val clip = open(TestServer.awaitNextActivity(), ImageClipActivity::class.java)
        layout()
        // Completes the clip with the frame as laid out. The page finishing is taken as the end of
        // the upload.
        clip.findViewById<View>(R.id.cover_clip_complete).performClick()
        TestServer.idleUntil { clip.isFinishing }
        val url = role.mHeadUrl
        // The avatar URL must sit under the server base at /image/avatar/.
        assertTrue(url, url.startsWith(TestServer.server.base + "/image/avatar/"))
        // Exactly one file in the clip directory may start with the uin and a dash, or single
        // throws. The server must return the same bytes for mHeadUrl.
        val saved = File(com.evlatro.common.util.FileManager.instance.getImageClipDir()).listFiles()!!
            .single { it.name.startsWith(UserManager.getInstance().getUin() + "-") }
        val served = java.net.URL(url).readBytes()
        assertArrayEquals(saved.readBytes(), served)
        // the frame (¾ as high as wide) holds the picture's full height and its middle 8/9 across
        val clipped = BitmapFactory.decodeByteArray(served, 0, served.size)
        // Worked numbers: the full height of 400 gives a frame width of 533, about 8/9 of 600, so
        // columns 33–566 are kept. Samples at 15%, 50% and 85% of the clip map back to source
        // columns near 113, 300 and 486, which fall in the red, green and blue bands.
        for ((x, band) in listOf(0.15, 0.5, 0.85).zip(bands.toList())) {
            val pixel = clipped.getPixel((x * clipped.width).toInt(), clipped.height / 2)
            // Each of the red, green and blue channels, at shifts 16, 8 and 0, must lie within 8
            // of the band's value, which allows for scaling blur.
            assertTrue(Integer.toHexString(pixel), listOf(16, 8, 0).all { abs((band shr it and 255) - (pixel shr it and 255)) <= 8 })
        }
        // the nickname request carries the avatar
        role.findViewById<RandomNickNameView>(R.id.create_role_nick).text = "Iconic"
        role.findViewById<View>(R.id.create_role_confirm).performClick()
        // Waiting for the next start means the server record is read only after confirm has led
        // on.
        TestServer.awaitNextActivity()
        assertEquals(url, serverAccount().iconurl)
    }

    @Test
    fun coverClipIsUploadedAndComesBackInUserInfo() {
        // Opens the cover clip page directly through ImageManager, hosted on the role page,
        // without going through the picker.
        ImageManager.instance.toOpenClipPage(newRolePage(), photo(), ImageManager.CLIP_TYPE_COVER)
        val clip = open(TestServer.awaitNextActivity(), ImageClipActivity::class.java)
        layout()
        clip.findViewById<View>(R.id.cover_clip_complete).performClick()
        TestServer.idleUntil { clip.isFinishing }
        // Fetches user info again. Both the result and its cover must be non-null, or the !!
        // throws.
        val cover = runBlocking { AccountManager.getInstance().refreshUserInfoBean() }!!.cover!!
        assertEquals(serverAccount().cover, cover)
        // The cover is a path relative to URL_IMAGE, and fetching it must give a non-empty body.
        assertTrue(java.net.URL(AppHelper.URL_IMAGE + "/" + cover).readBytes().isNotEmpty())
    }

    @Test
    fun nicknameRulesRefuseEmptyTooLongAndSpecialCharacters() {
        val role = newRolePage()
        val nick = role.findViewById<RandomNickNameView>(R.id.create_role_nick)
        val tip = role.findViewById<TextView>(R.id.create_role_tip)
        val confirm = role.findViewById<View>(R.id.create_role_confirm)
        // Thirteen letters exceed the limit of 12 that is passed into the message. Empty text, "@"
        // and a space each give their own tip. Every tip shows and disables confirm as soon as the
        // text is set, with no click.
        for ((name, error) in listOf("abcdefghijklm" to role.getString(R.string.illegal_name_conut, 12),
                "" to role.getString(R.string.illegal_name_empty),
                "ab@cd" to role.getString(R.string.illegal_name), "ab cd" to role.getString(R.string.illegal_name))) {
            nick.text = name
            assertEquals(name, error, tip.text.toString())
            assertFalse(name, confirm.isEnabled)
        }
        // Twelve letters, right at the limit, clear the tip and enable confirm again.
        nick.text = "abcdefghijkl"
        assertEquals("", tip.text.toString())
        assertTrue(confirm.isEnabled)
    }

    @Test
    fun sensitiveNicknameIsRefusedWithoutRequest() {
        val role = newRolePage()
        role.findViewById<RandomNickNameView>(R.id.create_role_nick).text = "myshitname"
        role.findViewById<View>(R.id.create_role_confirm).performClick()
        val tip = role.findViewById<TextView>(R.id.create_role_tip)
        // Unlike the other rules, this tip appears only after confirm, so the test waits for it.
        TestServer.idleUntil { tip.text.isNotEmpty() }
        assertEquals(role.getString(R.string.illegal_name_sensitive), tip.text.toString())
        assertFalse(role.findViewById<View>(R.id.create_role_confirm).isEnabled)
        // The server's nickname stays empty and no activity starts, so the name was stored
        // nowhere.
        assertEquals("", serverAccount().nickname)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
