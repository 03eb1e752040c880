package com.syvatra.ministar

import android.content.Context
import com.syvatra.ministar.account.edit.CreateRoleActivity
import com.syvatra.ministar.account.login.LoginActivity
import com.syvatra.ministar.account.utils.AccountSPManager
import com.syvatra.ministar.home.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class StartTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestServer.server
        }
    }

    @Before
    fun noStoredAccount() = AccountSPManager.getInstance().clearLatestData()

    @Test
    fun emptyStoreStartsLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(LoginActivity::class.java.name, TestServer.awaitNextActivity().component!!.className)
        // The splash finishes itself once it has routed.
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun storedAccountQuickLogsInAndLeavesSplash() {
        // The nanoTime suffix keeps the name apart from accounts made by earlier tests on the same
        // server.
        TestServer.registerAndStore("startuser${System.nanoTime() % 100000}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // a new account has no role yet, so quick login leads to role creation
        assertEquals(CreateRoleActivity::class.java.name, TestServer.awaitNextActivity().component!!.className)
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun accountInOldStoreQuickLogsInAndLeavesSplash() {
        val reg = TestServer.call("/auth/reg", null, """{"mode":"uname","data":{"uname":"olduser${System.nanoTime() % 100000}","passwd":"pass1234"}}""").getAsJsonObject("data")
        val uin = reg.getAsJsonObject("authinfo")["Uin"].asString
        // runs first (by name): the app keeps the store objects that it read in this JVM's first test
        // a login saved by an older version: its current uin and that uin's auth, no login list
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_SP_NAME", Context.MODE_PRIVATE).edit()
            .putString("SP_CURRENT_UIN", uin).putString("SP_MINI_AUTH$uin", reg["mini_auth"].asString).commit()
        // The splash has to find the account only in the old store keys written above.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(CreateRoleActivity::class.java.name, TestServer.awaitNextActivity().component!!.className)
        assertTrue(splash.get().isFinishing)
    }
}
