/*
 * Relays activity events to registered listener lists, grouped as lifecycle, user, result and
 * content events, and turns started and stopped events into application foreground and background
 * events. The dispatch methods are called from outside this class. Each one copies its listener
 * list under that list's lock and then calls the listeners without holding the lock. The started
 * and stopped dispatches also keep a count of started activities. A configuration-change flag
 * recorded on stop is consumed by the next start, so recreating an activity does not emit a
 * background and foreground pair.
 */
package com.quavabex

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import unnamed.BaseContextInstaller

open class BaseApplication : Application() {

    /**
     * Goes up in dispatchActivityStarted and down in dispatchActivityStopped. Zero means no
     * activity is started. Unlike the listener lists, it is not guarded by a lock.
     */
    private var startedActivityCount: Int = 0
    private val applicationCallbacks = ArrayList<ApplicationCallbacks>()
    /**
     * Set from the activity that is stopping and cleared by the next start, so a stop and start
     * pair caused by a configuration change stays silent.
     */
    private var isChangingConfigurations: Boolean = false

    private val activityCallbacks = ArrayList<ActivityLifecycleCallbacks>()
    private val activityUserCallbacks = ArrayList<ActivityUserCallbacks>()
    private val activityResultCallbacks = ArrayList<ActivityResultCallbacks>()
    private val activityContentCallbacks = ArrayList<ActivityContentCallbacks>()

    override fun attachBaseContext(baseContext: Context) {
        super.attachBaseContext(baseContext)

        // Runs after super so that the base context is already attached when the installer
        // receives this application.
        BaseContextInstaller.install(this)
    }

    interface ActivityLifecycleCallbacks {
        fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?)

        fun onActivityStarted(activity: Activity)

        fun onActivityResumed(activity: Activity)

        fun onActivityPaused(activity: Activity)

        fun onActivityStopped(activity: Activity)

        fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?)

        fun onActivityDestroyed(activity: Activity)
    }


    /**
     * Duplicates are kept, so registering the same object twice makes it receive every event
     * twice.
     */
    fun addActivityLifecycleCallbacks(callbacks: ActivityLifecycleCallbacks) {
        synchronized(activityCallbacks) {
            activityCallbacks.add(callbacks)
        }
    }

    /**
     * Returns null when nothing is registered, so callers skip dispatch through the safe call. The
     * copy lets a listener add callbacks during dispatch without a ConcurrentModificationException
     * and without the lock being held. The three snapshot methods below follow the same pattern.
     */
    private fun snapshotLifecycleCallbacks(): Array<ActivityLifecycleCallbacks>? {
        var callbacks: Array<ActivityLifecycleCallbacks>? = null
        synchronized(activityCallbacks) {
            if (activityCallbacks.size > 0) {
                callbacks = activityCallbacks.toTypedArray()
            }
        }
        return callbacks
    }

    private fun snapshotUserCallbacks(): Array<ActivityUserCallbacks>? {
        var callbacks: Array<ActivityUserCallbacks>? = null
        synchronized(activityUserCallbacks) {
            if (activityUserCallbacks.size > 0) {
                callbacks = activityUserCallbacks.toTypedArray()
            }
        }
        return callbacks
    }

    private fun snapshotResultCallbacks(): Array<ActivityResultCallbacks>? {
        var callbacks: Array<ActivityResultCallbacks>? = null
        synchronized(activityResultCallbacks) {
            if (activityResultCallbacks.size > 0) {
                callbacks = activityResultCallbacks.toTypedArray()
            }
        }
        return callbacks
    }

    private fun snapshotContentCallbacks(): Array<ActivityContentCallbacks>? {
        var callbacks: Array<ActivityContentCallbacks>? = null
        synchronized(activityContentCallbacks) {
            if (activityContentCallbacks.size > 0) {
                callbacks = activityContentCallbacks.toTypedArray()
            }
        }
        return callbacks
    }

    fun dispatchActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        snapshotLifecycleCallbacks()?.forEach {
            it.onActivityCreated(activity, savedInstanceState)
        }
    }

    fun dispatchActivityStarted(activity: Activity) {
        // The count is updated with the flag saved by the previous stop, and only then is the flag
        // cleared, so the flag affects exactly one start.
        updateStartedActivityCount(true, isChangingConfigurations)
        isChangingConfigurations = false
        snapshotLifecycleCallbacks()?.forEach { callbacks ->
            callbacks.onActivityStarted(activity)
        }
    }

    fun dispatchActivityResumed(activity: Activity) {
        snapshotLifecycleCallbacks()?.forEach { callbacks ->
            callbacks.onActivityResumed(activity)
        }
    }

    fun dispatchActivityPaused(activity: Activity) {
        snapshotLifecycleCallbacks()?.forEach { callbacks ->
            callbacks.onActivityPaused(activity)
        }
    }

    fun dispatchActivityStopped(activity: Activity) {
        // The flag is read before the decrement, so a count that reaches zero during a rotation
        // does not report the application as backgrounded.
        isChangingConfigurations = isActivityChangingConfigurations(activity)
        updateStartedActivityCount(false, isChangingConfigurations)
        snapshotLifecycleCallbacks()?.forEach {
            it.onActivityStopped(activity)
        }
    }

    fun dispatchActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
        snapshotLifecycleCallbacks()?.forEach { callbacks ->
            callbacks.onActivitySaveInstanceState(activity, outState)
        }
    }

    fun dispatchActivityDestroyed(activity: Activity) {
        snapshotLifecycleCallbacks()?.forEach {
            it.onActivityDestroyed(activity)
        }
    }

    /**
     * Kept in a separate list from the lifecycle listeners and fired only through the two
     * dispatchUser methods.
     */
    interface ActivityUserCallbacks {
        fun onUserActivityCreated(activity: Activity)
        fun onUserActivityDestroyed(activity: Activity)
    }

    fun dispatchUserActivityCreated(activity: Activity) {
        snapshotUserCallbacks()?.forEach { callbacks ->
            callbacks.onUserActivityCreated(activity)
        }
    }

    fun dispatchUserActivityDestroyed(activity: Activity) {
        snapshotUserCallbacks()?.forEach { callbacks ->
            callbacks.onUserActivityDestroyed(activity)
        }
    }

    interface ActivityResultCallbacks {
        fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
    }

    fun dispatchActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        snapshotResultCallbacks()?.forEach { callbacks ->
            callbacks.onActivityResult(activity, requestCode, resultCode, data)
        }
    }

    interface ActivityContentCallbacks {
        fun onActivityContentChanged(activity: Activity)
    }

    fun dispatchActivityContentChanged(activity: Activity) {
        snapshotContentCallbacks()?.forEach { callbacks ->
            callbacks.onActivityContentChanged(activity)
        }
    }

    // Tracks started activities to detect foreground/background transitions,
    // ignoring restarts caused by configuration changes.
    private fun updateStartedActivityCount(up: Boolean, changingConfigurations: Boolean) {
        if (up) {
            // The post-increment compares the old value. Going from 0 to 1 fires the foreground
            // event, while a second activity starting (1 to 2) fires nothing. During a rotation
            // the start after the stop also goes from 0 to 1, but the saved flag suppresses the
            // event.
            if ((startedActivityCount++) == 0
                    && !changingConfigurations) {
                dispatchApplicationForeground()
            }
        } else {
            // The pre-decrement compares the new value, so only the last started activity stopping
            // (1 to 0) can fire the background event. A stop with changing configurations set
            // drops the count to 0 silently.
            if (--startedActivityCount == 0
                    && !changingConfigurations) {
                dispatchApplicationBackground()
            }
        }
    }

    interface ApplicationCallbacks {
        fun onApplicationForeground(application: Application)
        fun onApplicationBackground(application: Application)
    }

    fun addApplicationCallbacks(callbacks: ApplicationCallbacks) {
        synchronized(applicationCallbacks) {
            applicationCallbacks.add(callbacks)
        }
    }

    /**
     * Removes only the first entry equal to the argument, so an object that was added twice stays
     * registered once.
     */
    fun removeApplicationCallbacks(callbacks: ApplicationCallbacks) {
        synchronized(applicationCallbacks) {
            applicationCallbacks.remove(callbacks)
        }
    }

    /**
     * Listeners receive this application instance, and the list is copied first in the same way as
     * the activity lists.
     */
    private fun dispatchApplicationForeground() {
        snapshotApplicationCallbacks()?.forEach { callbacks ->
            callbacks.onApplicationForeground(this)
        }
    }

    private fun dispatchApplicationBackground() {
        snapshotApplicationCallbacks()?.forEach { callbacks ->
            callbacks.onApplicationBackground(this)
        }
    }

    private fun snapshotApplicationCallbacks(): Array<ApplicationCallbacks>? {
        var callbacks: Array<ApplicationCallbacks>? = null
        synchronized(applicationCallbacks) {
            if (applicationCallbacks.size > 0) {
                callbacks = applicationCallbacks.toTypedArray()
            }
        }
        return callbacks
    }

    /**
     * The lint warning is suppressed because the newer property is only read behind the SDK check.
     */
    @SuppressLint("NewApi")
    private fun isActivityChangingConfigurations(activity: Activity) = if (Build.VERSION.SDK_INT >= 11) {
        activity.isChangingConfigurations
    } else {
        activity.changingConfigurations != 0
    }
}
