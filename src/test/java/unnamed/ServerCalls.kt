package unnamed

import org.robolectric.shadows.ShadowLooper
import server.StubServer

/**
 * Test helpers: the stand-in server on this machine, request parameters, and waiting on the main
 * looper for callbacks that the app delivers there.
 */
object ServerCalls {
    fun start() = StubServer.ensureStarted()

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
