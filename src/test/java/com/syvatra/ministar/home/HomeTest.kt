package com.syvatra.ministar.home

import androidx.viewpager2.widget.ViewPager2
import com.syvatra.ministar.MainActivity
import com.syvatra.ministar.R
import com.syvatra.ministar.TestServer
import com.syvatra.ministar.account.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestServer.server
        }
    }

    @Test
    fun accountWithRoleStartsHomeWithItsTabs() {
        TestServer.registerAndStore("homeuser${System.nanoTime() % 100000}")
        TestServer.server.accounts.byUin(UserManager.getInstance().getUin().toLong()).apply {
            nickname = "Homer"
            profileId = 0
        }
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val next = TestServer.awaitNextActivity()
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val home = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        TestServer.idleUntil { home.findViewById<ViewPager2>(R.id.home_pager)?.adapter != null }
        assertEquals(4, home.findViewById<ViewPager2>(R.id.home_pager).adapter!!.itemCount)
        assertEquals(R.id.home_game, HomeManager.mCurTabId)
        assertTrue(HomeManager.isHomePage)
    }
}
