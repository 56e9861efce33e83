/*
 * Robolectric tests of the callback-based fetches in RecommendsRepository and EpgUpdater, run
 * against the local test server. The calls complete asynchronously, so each test polls with
 * waitUntil before asserting. The EPG test builds feeds from the home menu mapping, lets the
 * updater write the current programme into each live feed, and checks the result against a direct
 * call to the same endpoint.
 */
package unnamed

import com.quavabex.service.response.RspCurrentEpgList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ServerCalls.api
import unnamed.ServerCalls.params
import unnamed.ServerCalls.waitUntil

@RunWith(RobolectricTestRunner::class)
class FeedUpdatesTest {

    @Before
    fun startServer() = ServerCalls.start()

    /**
     * Keeps successes and failures apart, so a test can also assert that the other list stayed
     * empty.
     */
    private class Result : ApiCallback<Any?> {
        val successes = ArrayList<Any?>()
        val failures = ArrayList<Throwable>()
        override fun onSuccess(item: Any?) { successes.add(item) }
        override fun onFail(t: Throwable) { failures.add(t) }
    }

    @Test
    fun recommendationsOfAShowAreItsLiveAndVideoFeeds() {
        val result = Result()
        RecommendsRepository().fetchRecommends(1, 101, result)
        waitUntil { result.successes.isNotEmpty() }
        val feeds = result.successes[0] as List<*>
        assertTrue(feeds.isNotEmpty())
        // Recommendations hold only content type 1 feeds and never the requested show itself.
        assertTrue(feeds.all { it is ScoredFeed && it.contentType == 1 && it.contentId != 101 })
        assertTrue(result.failures.isEmpty())
    }

    @Test
    fun unknownShowReportsTheServerError() {
        val result = Result()
        RecommendsRepository().fetchRecommends(1, 999_999, result)
        waitUntil { result.failures.isNotEmpty() }
        // 999_999 is Kotlin's digit grouping for 999999, which the server's error message must
        // contain.
        assertTrue(result.failures.single().message!!.contains("999999"))
        assertTrue(result.successes.isEmpty())
    }

    @Test
    fun epgUpdaterWritesEachLiveFeedsCurrentProgramme() {
        val menu = api(MenuService::class.java).getMenuDetail(params("tablet_id" to 1)).blockingFirst()
        val feeds = ContentMapper.mapMenuDetail(menu).flatMap { it.channels }.filterIsInstance<BaseFeed>()
        val live = feeds.filterIsInstance<LiveItem>()
        val video = feeds.first { it !is LiveItem }
        // Captured before the update, so the check afterwards shows that non-live feeds are left
        // alone.
        val videoSummary = video.summary
        var completed = false

        EpgUpdater.updateEpgs(feeds, ListUpdateCallback { completed = true })
        waitUntil { completed }

        val current: RspCurrentEpgList = api(EpgApi::class.java)
            .getCurrentEpg(params("stream_ids" to live.map { it.contentId.toString() })).blockingFirst()
        val titles = current.data.associate { it.stream_id to it.title }
        assertTrue(live.isNotEmpty())
        // Each live feed's recommend now holds its current programme's title, matched by stream
        // id.
        live.forEach { assertEquals(titles[it.contentId], it.recommend) }
        assertEquals(videoSummary, video.summary)
    }
}
