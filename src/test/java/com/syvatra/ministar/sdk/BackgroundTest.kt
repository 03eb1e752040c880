/*
 * Checks the app's background work against the replacement server's report log and package store:
 * click reports and their retry, the report record format, wifi-only package downloads,
 * network-change handling in two activities, and the app's crash handler. Network changes are
 * faked through Robolectric's ConnectivityManager shadow and delivered both as network callbacks
 * and as the old connectivity broadcast. Waits run the main looper and advance its clock. The
 * server is shared by the whole JVM, so tests find their own records by a baseline count or a
 * unique value, and restore any server or network state they change.
 */
package com.syvatra.ministar.sdk

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import com.evlatro.api.MiniApiManager
import com.evlatro.api.network.NetworkSignalManager
import com.evlatro.api.report.ReportTrackingManager
import com.evlatro.api.report.table.ReportCommonParams
import com.evlatro.api.report.table.ReportDataHelper
import com.evlatro.api.report.table.ReportPrivateParams
import com.liulishuo.filedownloader.services.FileDownloadService
import com.syvatra.ministar.MainActivity
import com.syvatra.ministar.R
import com.syvatra.ministar.TestServer
import com.syvatra.ministar.account.login.AccountLoginActivity
import com.syvatra.ministar.account.view.AccountSelectEditText
import com.syvatra.ministar.account.view.PasswordReviewEditText
import com.syvatra.ministar.common.activity.PageWebViewActivity
import com.syvatra.ministar.sdk.data.DataManager
import org.json.JSONArray
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.time.Duration
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

/** Data reporting, package pre-download, network state and crash handling. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
    companion object {
        /** What reaches the handler that was the default before the app started. */
        val uncaught = AtomicReference<Throwable>()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestServer.server
            // Installed before the test's application is created, so this is the default handler
            // the app finds and must pass crashes on to; uncaughtExceptionIsHandedOn relies on it.
            Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught.set(e) }
        }
    }

    /**
     * The server's report sink: accepted records, refused ones, the down switch, package requests
     * and the package bytes it serves.
     */
    private val log get() = TestServer.server.reports
    private val app get() = RuntimeEnvironment.getApplication()
    private val connectivity get() = app.getSystemService(ConnectivityManager::class.java)

    /** Runs the main looper, its clock too, until [done] holds. */
    private fun idleUntil(done: () -> Boolean) {
        // The deadline is wall-clock time, while each pass moves the looper clock 100 ms, so
        // delayed retries run faster than real time.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** A field of a social_client_log record, by the names of the report tables. */
    private fun field(record: String, key: String): String {
        // A record has three parts split by "##", and its fields are separated by "|". A key is
        // looked up first among the common keys, then by its position in the flattened private
        // keys. A record with fewer than three parts, or a key in neither list, throws.
        val (_, common, private) = record.split("##")
        val i = ReportCommonParams.commonParamsKeys.indexOf(key)
        return if (i >= 0) common.split("|")[i] else private.split("|")[ReportPrivateParams.privateParamsKeys.flatten().indexOf(key)]
    }

    /** Makes [type] (a ConnectivityManager.TYPE_*, mobile as LTE; null for none) the active network and tells the app's listeners. */
    private fun switchNetwork(type: Int?) {
        val network = ShadowNetwork.newInstance(1)
        val callbacks = shadowOf(connectivity).networkCallbacks
        shadowOf(connectivity).setActiveNetworkInfo(type?.let {
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED)
        })
        if (type == null) callbacks.forEach { it.onLost(network) } else callbacks.forEach { it.onAvailable(network) }
        // Lets work that the callbacks post with a delay run before the broadcast is sent;
        // receivers of the old CONNECTIVITY_ACTION broadcast get it after the final idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun loginClickIsUploadedWithTheSession() {
        val activity = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        // A fresh name ensures that the account does not exist, so the login fails and its report
        // is also made.
        activity.findViewById<AccountSelectEditText>(R.id.account_item_name).text = "nobody${System.nanoTime()}"
        activity.findViewById<PasswordReviewEditText>(R.id.account_item_password).editText.setText("pass1234")
        // Only records that arrive after this count are searched, since other tests leave theirs
        // in the shared log.
        val before = log.records.size
        activity.findViewById<View>(R.id.account_item_login).performClick()
        // the failed login of this unknown account is reported under the same button too
        val isClick = { it: String -> field(it, "button_name") == "Login" && field(it, "event_code") == "click" }
        idleUntil { log.records.drop(before).any(isClick) }
        val click = log.records.drop(before).first(isClick)
        val tracking = ReportTrackingManager.getInstance()
        assertEquals(listOf("click", "10000", "4", tracking.sessionId),
            listOf("event_code", "page_id", "standby1", "session_id").map { field(click, it) })
        // the answer tells the app the server's view of the device
        idleUntil { tracking.deviceIp == "127.0.0.1" }
    }

    @Test
    fun failedUploadIsKeptAndSentAgain() {
        val id = UUID.randomUUID().toString()
        log.down = true
        try {
            DataManager.instance.reportClickEvent(10000, "Retry", id, isNow = true)
            // Two refusals of the same record show that it was kept and sent again; the finally
            // block brings the server back even if the wait fails.
            idleUntil { log.refused.count { field(it, "content_id") == id } >= 2 }
        } finally {
            log.down = false
        }
        idleUntil { log.records.any { field(it, "content_id") == id } }
        // Exactly one accepted copy means the retry does not duplicate the record.
        assertEquals(1, log.records.count { field(it, "content_id") == id })
    }

    @Test
    fun aRecordsFieldsAreReadAndChangedByTheirNames() {
        // as the report node writes a record: the trailing common and standby fields are empty
        val params = hashMapOf<String, Any>("uin" to 7, "button_name" to "Login", "request_id" to "r1")
        val record = ReportDataHelper.changeTableData(params)
        assertEquals("r1", ReportDataHelper.getParamsValue("request_id", record))
        assertEquals(ReportDataHelper.changeTableData(params + ("request_id" to "r2")),
            ReportDataHelper.changeParamsValue(record, "request_id", "r2"))
        // session_start_time is not in params, so this checks that a field that starts out empty
        // can be filled by name.
        assertEquals(ReportDataHelper.changeTableData(params + ("session_start_time" to 99)),
            ReportDataHelper.changeParamsValue(record, "session_start_time", 99))
    }

    @Test
    fun packagesAreFetchedOnWifiOnly() {
        // The downloader's service is created and bound inside the test's process, so downloads
        // run here.
        val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, FileDownloadService.SeparateProcessService::class.java), service.onBind(Intent()))
        val pkgDir = MiniApiManager.getInstance().gameDataDir + "/pkg/"
        val asked = log.pkgRequests.size
        // mobile data: the start's idle handler and a network change fetch nothing
        switchNetwork(ConnectivityManager.TYPE_MOBILE)
        // Real time is given to any background request before the count is compared.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(asked, log.pkgRequests.size)
        switchNetwork(ConnectivityManager.TYPE_WIFI)
        // Waiting for the closing bracket avoids reading a partly written JSON array.
        idleUntil { File(pkgDir, "localpkg.cfg").let { it.exists() && it.readText().endsWith("]") } }
        assertArrayEquals(log.packages["base.zip"], File(pkgDir, "base.zip").readBytes())
        assertEquals("base.zip", JSONArray(File(pkgDir, "localpkg.cfg").readText()).getJSONObject(0).getString("name"))
        // Leaves the network on mobile for the tests after this one.
        switchNetwork(ConnectivityManager.TYPE_MOBILE)
    }

    @Test
    fun lostNetworkShowsTheTipAndFoundHidesIt() {
        val intent = Intent(app, PageWebViewActivity::class.java).putExtra("title", "Terms").putExtra("url", "about:blank")
        val activity = Robolectric.buildActivity(PageWebViewActivity::class.java, intent).setup().get()
        // Connecting first makes the following loss a real change from a connected state.
        switchNetwork(ConnectivityManager.TYPE_MOBILE)
        switchNetwork(null)
        val tip = activity.findViewById<View>(R.id.network_tip_view_name)
        assertTrue(tip.isShown)
        switchNetwork(ConnectivityManager.TYPE_MOBILE)
        assertFalse(tip.isShown)
    }

    @Test
    fun gameActivityHearsNetworkChanges() {
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        switchNetwork(ConnectivityManager.TYPE_MOBILE)
        // Mobile is faked as LTE, which the app reports as 4G.
        assertEquals(NetworkSignalManager.NETWORK_TYPE_4G, NetworkSignalManager.getInstance().networkState)
        switchNetwork(null)
        assertEquals(NetworkSignalManager.NETWORK_TYPE_NO, NetworkSignalManager.getInstance().networkState)
    }

    @Test
    fun uncaughtExceptionIsHandedOn() {
        val thread = Thread { throw IllegalStateException("crash in a worker") }
        thread.start()
        // The handler runs on the worker before it ends, so join is enough to see its result.
        thread.join()
        assertEquals("crash in a worker", uncaught.get()?.message)
    }
}
