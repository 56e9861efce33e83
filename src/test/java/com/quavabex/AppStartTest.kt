/*
 * Robolectric tests of the app's start. The first checks that the application is the app's own
 * singleton with Fresco initialized, and that the manifest's launcher intent leads to
 * MainActivity, which survives a full lifecycle. The second checks how BaseApplication turns
 * activity lifecycles into app-level events. It expects one foreground event on the first resume
 * and none across a configuration change. It expects one background event once the only activity
 * pauses and stops.
 */
package com.quavabex

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.facebook.drawee.backends.pipeline.Fresco
import com.quavabex.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private fun launcherIntent(): Intent {
        val context = RuntimeEnvironment.getApplication()
        // The intent comes from the manifest's launcher entry, so the test checks the manifest
        // rather than a hard-coded class.
        return context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    }

    @Test
    fun applicationStartsAndLauncherShowsMainActivity() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric created the app's own application class, here its test subclass, and it must
        // be the same object that the static getInstance returns.
        assertTrue(app is StarsChinaTvApplication)
        assertSame(app, StarsChinaTvApplication.getInstance())
        assertTrue(Fresco.hasBeenInitialized())

        val intent = launcherIntent()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // Walking the activity all the way to destroy checks that the screen neither crashes on
        // start nor on teardown.
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().pause().stop().destroy()
    }

    @Test
    fun activitiesReportForegroundAndBackgroundThroughBaseApplication() {
        val app = StarsChinaTvApplication.getInstance()
        val heard = ArrayList<String>()
        // Registered before the activity is built, so the very first foreground event is recorded.
        app.addApplicationCallbacks(object : BaseApplication.ApplicationCallbacks {
            override fun onApplicationForeground(application: Application) { heard.add("foreground") }
            override fun onApplicationBackground(application: Application) { heard.add("background") }
        })
        val resumed = ArrayList<Activity>()
        app.addActivityLifecycleCallbacks(object : BaseApplication.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: android.os.Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) { resumed.add(activity) }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: android.os.Bundle?) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })

        val controller = Robolectric.buildActivity(MainActivity::class.java, launcherIntent()).setup()
        // setup() runs create, start and resume, which must produce exactly one foreground event.
        assertEquals(listOf("foreground"), heard)
        assertEquals(listOf<Activity>(controller.get()), resumed)

        // A rotation stops and starts the activity without leaving the foreground.
        controller.configurationChange()
        assertEquals(listOf("foreground"), heard)

        controller.pause().stop()
        // Once the only activity pauses and stops, the app reports background exactly once.
        assertEquals(listOf("foreground", "background"), heard)
        controller.destroy()
    }
}
