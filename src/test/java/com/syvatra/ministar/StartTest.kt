package com.syvatra.ministar

import com.syvatra.ministar.account.edit.CreateRoleActivity
import com.syvatra.ministar.account.login.LoginActivity
import com.syvatra.ministar.home.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestServer.server
        }
    }

    @Test
    fun emptyStoreStartsLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(LoginActivity::class.java.name, TestServer.awaitNextActivity().component!!.className)
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun storedAccountQuickLogsInAndLeavesSplash() {
        TestServer.registerAndStore("startuser${System.nanoTime() % 100000}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // a new account has no role yet, so quick login leads to role creation
        assertEquals(CreateRoleActivity::class.java.name, TestServer.awaitNextActivity().component!!.className)
        assertTrue(splash.get().isFinishing)
    }
}
