package unnamed

import org.robolectric.shadows.ShadowLooper
import server.StubServer
import java.nio.channels.FileChannel
import java.nio.channels.OverlappingFileLockException
import java.nio.file.Paths
import java.nio.file.StandardOpenOption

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
        try {
            FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "stand-in-server.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock()
        } catch (heldByThisJvm: OverlappingFileLockException) {
            null
        }
    }

    fun start() {
        turn
        StubServer.ensureStarted()
    }

    fun params(vararg pairs: Pair<String, Any>): Map<String, Any> =
        RequestParams().apply {
            pairs.forEach { (key, value) -> if (value is List<*>) put(key, value) else put(key, value) }
        }.toMap()

    fun <T> api(service: Class<T>): T = ApiClient.getRetrofit().create(service)

    fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }
}
