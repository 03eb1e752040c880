package com.syvatra.ministar

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syvatra.ministar.home.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, run by the README's start command (not part of the test suite): MainApplication,
 * then the launcher SplashActivity, the main looper run until the next screen shows; prints that
 * screen's activity and its texts, and writes a PNG of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {
    companion object {
        @JvmStatic
        @org.junit.BeforeClass
        fun startServer() {
            // Touching the lazy property starts the server and sets ministar.server before any app
            // class reads it.
            TestServer.server
        }
    }

    @Test
    fun start() {
        // the splash keeps itself on screen while it routes: its window is not shown here, so
        // that the main looper can run until the next screen starts
        Robolectric.buildActivity(SplashActivity::class.java).create().start().resume()
        val next = TestServer.awaitNextActivity()
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        val root = screen.window.decorView
        println("Screen: ${screen.javaClass.name}")
        texts(root).forEach { println("  $it") }
        // A fixed 1080 by 1920 pixels, so the PNG always has that size whatever the configured
        // display.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("user.dir"), "target/start-screen.png")
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: $png")
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views and everything under them are skipped.
        view.visibility != View.VISIBLE -> emptyList()
        // Blank texts are left out of the list.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
