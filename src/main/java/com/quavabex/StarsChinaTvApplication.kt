/*
 * Sets up process-wide services when the application starts, and offers app-wide helpers for
 * playback and downloads. onCreate first lets BaseApplication initialise. It then forwards every
 * activity lifecycle event to BaseApplication's dispatch methods, and starts Fresco and the ad
 * environment with keys read from string resources. The companion object returns the running
 * instance through BaseContextInstaller and holds one DownloadService shared by every caller.
 * getUrls filters that service's tasks by video id and turns each task's file path into a file
 * URI.
 */
package com.quavabex

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.facebook.drawee.backends.pipeline.Fresco
import hjkdtv.moblie.R
import java.io.File
import unnamed.AdEnvironment
import unnamed.BaseContextInstaller
import unnamed.ServerConfig
import unnamed.Channel
import unnamed.ContentItem
import unnamed.DownloadService
import unnamed.VideoPlayer

open class StarsChinaTvApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // The framework's lifecycle calls run through BaseApplication's dispatchers, so its
        // registered callbacks hear every activity and the foreground/background changes.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
                dispatchActivityCreated(activity, savedInstanceState)

            override fun onActivityStarted(activity: Activity) = dispatchActivityStarted(activity)

            override fun onActivityResumed(activity: Activity) = dispatchActivityResumed(activity)

            override fun onActivityPaused(activity: Activity) = dispatchActivityPaused(activity)

            override fun onActivityStopped(activity: Activity) = dispatchActivityStopped(activity)

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) =
                dispatchActivitySaveInstanceState(activity, outState)

            override fun onActivityDestroyed(activity: Activity) = dispatchActivityDestroyed(activity)
        })
        // Fresco must be initialised before any SimpleDraweeView is inflated or given a URI.
        // Running it in the application's onCreate puts it ahead of every screen.
        Fresco.initialize(this)
        AdEnvironment.getInstance().init(this, getString(R.string.ad_app_key), getString(R.string.ad_source),
            getString(R.string.ad_channel))
    }

    /** The finished download of the video, as a stream that plays instead of the server's. */
    fun getUrls(videoId: Int): ArrayList<ContentItem>? =
        downloadService().allTasks().filter { it.videoId() == videoId }
            .mapTo(ArrayList()) { task -> ContentItem().apply { id = Uri.fromFile(File(task.filePath)).toString() } }
            .takeIf { it.isNotEmpty() }

    /** Plays channel (a live channel or a video) from activity; tag names where the play came from. */
    fun playChannel(activity: Activity, channel: Channel?, tag: String) {
        // A null channel is dropped silently. The final argument to VideoPlayer.play is the same 0
        // for every channel played through this method.
        if (channel != null) {
            VideoPlayer.play(activity, channel.showId, channel.videoId, channel.playType, tag, 0)
        }
    }

    companion object {
        /**
         * The cast throws ClassCastException if BaseContextInstaller.application holds any other
         * Application type. The running application must therefore be this class or one of its
         * subclasses, which is possible because the class is open.
         */
        fun getInstance(): StarsChinaTvApplication =
            BaseContextInstaller.application as StarsChinaTvApplication

        fun getAppContext(): Context = getInstance().applicationContext

        /**
         * This is created once, when the companion object is first used, so every caller of
         * downloadService sees the same task list.
         */
        private val downloads = DownloadService()

        /** The downloads kept on the device. */
        fun downloadService(): DownloadService = downloads

        /** The app's server settings. */
        fun getConfig(): ServerConfig = ServerConfig
    }
}
