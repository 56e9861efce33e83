/*
 * Shared helpers for Robolectric tests that call StubServer. start takes a file lock that covers
 * the whole machine, then starts the server; params and api build requests through the app's
 * RequestParams and Retrofit client. waitUntil polls a condition while draining the main looper.
 * heartbeatClock swaps RxJava's computation scheduler for a TestScheduler, and nextBeat advances
 * that clock while polling the server's tracked heartbeat requests.
 */
package unnamed

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.StubServer
import java.nio.channels.FileChannel
import java.nio.channels.OverlappingFileLockException
import java.nio.file.Paths
import java.nio.file.StandardOpenOption
import java.util.concurrent.TimeUnit

/**
 * Test helpers: the stand-in server on this machine, request parameters, and waiting on the main
 * looper for callbacks that the app delivers there.
 */
object ServerCalls {
    /**
     * Test runs of other checkouts on this machine use the same port: a JVM holds this lock while
     * its stand-in server runs, so runs take turns.
     */
    private val turn by lazy {
        // lock() blocks while another process holds the file. The channel is never closed, so the
        // lock stays held until this JVM exits. If this JVM already holds a lock on the file,
        // lock() throws OverlappingFileLockException; the turn is then already held, so null is
        // kept.
        try {
            FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "stand-in-server.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock()
        } catch (heldByThisJvm: OverlappingFileLockException) {
            null
        }
    }

    fun start() {
        // Reading the lazy value takes the lock before the server starts.
        turn
        StubServer.ensureStarted()
    }

    fun params(vararg pairs: Pair<String, Any>): Map<String, Any> =
        RequestParams().apply {
            // The smart cast gives the first put an argument typed List<*>, so overload resolution
            // can pick a different put than the else branch, which sees Any.
            pairs.forEach { (key, value) -> if (value is List<*>) put(key, value) else put(key, value) }
        }.toMap()

    fun <T> api(service: Class<T>): T = ApiClient.getRetrofit().create(service)

    fun waitUntil(done: () -> Boolean) {
        // Polls for at most ten seconds. Each round idles the main looper so posted callbacks run,
        // then sleeps 10 ms so background threads can progress.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /** Makes each episode of video id playable by the shadowed MediaPlayer, ten minutes long. */
    fun playableEpisodes(id: Int) = api(VideoDetailApi::class.java).fetchVideoDetail(params("id" to id)).blockingFirst().data.episodes.forEach { e ->
        e.play_urls.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.urls[0]), ShadowMediaPlayer.MediaInfo(600_000, 0)) }
    }

    /** Runs block with the heartbeat's timer (RxJava's computation scheduler) on a test clock. */
    fun heartbeatClock(block: (TestScheduler) -> Unit) {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            ServerAnalyticsManager.getOrCreate().stopHeartBeat()
            block(clock)
        } finally {
            // Passing null restores RxJava's default computation scheduler, even when block
            // throws.
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    /**
     * Moves clock on until the heartbeat beats for show showId, and returns that beat. The heartbeat
     * sets its timer from an io thread, so the clock moves a second at a time rather than a period
     * at once, which could pass before the timer is set.
     */
    fun nextBeat(clock: TestScheduler, showId: Int): Map<String, String> {
        // Counting earlier beats first means only beats sent after this call are considered.
        val before = StubServer.tracked("heart_beat").size
        fun sent() = StubServer.tracked("heart_beat").drop(before).filter { it["show_id"] == showId.toString() }
        waitUntil {
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            sent().isNotEmpty()
        }
        return sent().first()
    }
}
