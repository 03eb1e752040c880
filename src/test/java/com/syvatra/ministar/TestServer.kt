package com.syvatra.ministar

import android.content.Intent
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import stubserver.ReplacementServer

/**
 * The replacement server for tests and the start: started once per JVM, and the setting
 * `ministar.server` pointed at it before the app reads its URLs (call it from @BeforeClass).
 */
object TestServer {
    val server: ReplacementServer by lazy {
        ReplacementServer.start(0).also { System.setProperty("ministar.server", it.base) }
    }

    /** Runs the main looper until an activity is started, and returns its intent. */
    fun awaitNextActivity(timeoutMs: Long = 20_000): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            app.nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no activity started in $timeoutMs ms")
    }
}
