/*
 * The work happens inside a test method, so it runs under the Robolectric runner with native
 * graphics, and draw produces real pixels. It waits by pumping the main looper for a fixed time.
 * Then it walks the view tree for visible texts and renders the decor view into a bitmap.
 */
package com.quavabex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import server.StubServer
import java.io.File

/**
 * The program's start under Robolectric, its host here (README: "Start"). It starts the stand-in
 * server on this machine, launches the launcher activity that the manifest names, prints the texts on its screen and writes a picture
 * of the screen to target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    @Test
    fun start() {
        StubServer.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class is loaded by name, so the program starts whatever activity the manifest names.
        val activityClass = Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, intent).setup().visible().get()
        // The screen's content comes from the server: give its loads three seconds to land.
        val until = System.currentTimeMillis() + 3_000
        // Each pass runs the pending main-looper tasks, and the sleep gives background threads
        // time to finish. A fixed three seconds, not a condition, ends the wait.
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        val screen = activity.window.decorView
        println("Screen of ${activityClass.simpleName}:")
        printTexts(screen)

        // The decor view has a size only because visible() attached and laid it out; a zero width
        // or height would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        // PNG is lossless, so Bitmap.compress ignores the quality value of 100 for it.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the screen: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // A hidden view is skipped together with its whole subtree, and an empty text prints
        // nothing.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
