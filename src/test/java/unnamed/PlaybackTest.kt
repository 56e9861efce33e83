/*
 * Drives channel and video playback end to end: ServerCalls answers the API, ShadowMediaPlayer
 * decides which stream URLs open or fail, and each test selects a channel through ChannelManager
 * and waits for the player's EventBus events. The test instance subscribes to every EventMessage
 * so a case can wait for loaded, completed, error and other codes. PrefsStore's saved definition
 * steers which quality a channel starts in, so it is set before selecting. Setup starts
 * ServerCalls before registering, and teardown unregisters.
 */
package unnamed

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.quavabex.play.view.BasePlayerView
import com.quavabex.service.response.RspUser
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.ServerCalls.api
import unnamed.ServerCalls.heartbeatClock
import unnamed.ServerCalls.nextBeat
import unnamed.ServerCalls.params
import unnamed.ServerCalls.waitUntil
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    /**
     * Every event the bus delivers while this instance is registered, in posting order; cases
     * clear it before waiting on a fresh event.
     */
    private val events = ArrayList<EventMessage<*>>()

    @Subscribe
    fun onEvent(event: EventMessage<*>) {
        events.add(event)
    }

    @Before
    fun setUp() {
        ServerCalls.start()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    /**
     * Registers each URL with ShadowMediaPlayer as a 60 000 ms medium that prepares with no delay,
     * so the player can open it.
     */
    private fun playable(vararg urls: String) = urls.forEach {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(60_000, 0))
    }

    private fun liveUrls(id: Int) = api(ChannelApi::class.java).getLiveDetail(params("id" to id)).blockingFirst().data.play_urls

    private fun playLive(id: Int) {
        ChannelManager.selectChannel(ChannelLive().apply { showId = id; videoId = id })
        // Selection is asynchronous, so this polls until the chosen channel is current and a
        // loaded event has arrived.
        waitUntil { ChannelManager.getCurrentChannel().showId == id && events.any { it.code == PlayerController.EVENT_LOADED } }
    }

    @Test
    fun liveChannelPlaysTheStreamOfTheSavedQualityAndLoadsItsEpg() {
        // Sorted by quality ascending, so last() is the best stream; saving its quality as the
        // definition makes the channel start on it, and only its p2p_url is made playable.
        val streams = liveUrls(202).sortedBy { it.quality }
        PrefsStore.INSTANCE.setDefinition(streams.last().quality)
        playable(streams.last().p2p_url)

        playLive(202)
        val channel = ChannelManager.getCurrentChannel()
        assertTrue(channel is ChannelLive)
        assertEquals(streams.last().p2p_url, channel.videoUrl)
        assertEquals(streams.last().quality, channel.level)

        // EPG data arrives after playback starts, so the day is polled until it exists.
        waitUntil { ChannelManager.getEpgsForDay(channel, 1) != null }
        assertTrue(ChannelManager.getEpgsForDay(channel, 1)!!.isNotEmpty())
        assertNotNull(ChannelManager.findLiveEpg())
    }

    @Test
    fun failedStreamFallsBackToItsBackupAndQualitySwitches() {
        val streams = liveUrls(201).sortedBy { it.quality }
        val best = streams.last()
        PrefsStore.INSTANCE.setDefinition(best.quality)
        // Opening the best stream's p2p_url throws, so playback is expected to move to urls[0] of
        // the same quality rather than to another quality.
        ShadowMediaPlayer.addException(DataSource.toDataSource(best.p2p_url), IOException("unreachable"))
        playable(best.urls[0], streams.first().urls[0])

        playLive(201)
        assertEquals(best.urls[0], ChannelManager.getCurrentChannel().videoUrl)

        // getUrls entries carry the quality as position, which picks the lowest-quality entry
        // here.
        val lower = ChannelManager.getCurrentChannel().getUrls().first { it.position == streams.first().quality }
        events.clear()
        // Posting that entry under code 393255 is expected to reload on its first URL and save its
        // quality as the definition.
        EventBus.getDefault().post(BusEvent<Any>(393255, lower))
        waitUntil { events.any { it.code == PlayerController.EVENT_LOADED } }
        assertEquals(streams.first().urls[0], ChannelManager.getCurrentChannel().videoUrl)
        assertEquals(streams.first().quality, PrefsStore.INSTANCE.definition)
    }

    @Test
    fun videoPlaysItsEpisodesInTurn() {
        val detail = api(VideoDetailApi::class.java).fetchVideoDetail(params("id" to 102)).blockingFirst().data
        detail.episodes.forEach { e -> e.play_urls.forEach { playable(it.urls[0]) } }

        ChannelManager.selectChannel(ChannelVod().apply { showId = 102 })
        waitUntil { events.any { it.code == PlayerController.EVENT_LOADED } }
        // The episode list keeps the detail's order, episode ids becoming videoId, and playback
        // starts on the first.
        val episodes = ChannelManager.vodEpisodes!!
        assertEquals(detail.episodes.map { it.id }, episodes.map { it.videoId })
        assertEquals(detail.episodes[0].id, ChannelManager.getCurrentChannel().videoId)

        events.clear()
        // A completion event is expected to move playback to the following episode.
        EventBus.getDefault().post(BusEvent<Any>(PlayerController.EVENT_COMPLETED))
        waitUntil { events.any { it.code == PlayerController.EVENT_LOADED } }
        assertEquals(detail.episodes[1].id, ChannelManager.getCurrentChannel().videoId)
    }

    @Test
    fun theNextEpisodeTriesEachOfItsStreamsAfterTheLastOneFailedThemAll() {
        val episodes = api(VideoDetailApi::class.java).fetchVideoDetail(params("id" to 105)).blockingFirst().data.episodes
        val first = episodes[0].play_urls.map { it.urls[0] }
        val second = episodes[1].play_urls.sortedBy { it.quality }.map { it.urls[0] }
        PrefsStore.INSTANCE.setDefinition(1)
        (first + second[0]).forEach { ShadowMediaPlayer.addException(DataSource.toDataSource(it), IOException("unreachable")) }
        playable(second[1])

        ChannelManager.selectChannel(ChannelVod().apply { showId = 105 })
        // Three errors are awaited before completion is posted, so the next episode starts only
        // after the first has failed its streams.
        waitUntil { events.count { it.code == PlayerController.EVENT_ERROR } == 3 }
        events.clear()
        EventBus.getDefault().post(BusEvent<Any>(PlayerController.EVENT_COMPLETED))
        waitUntil { events.any { it.code == PlayerController.EVENT_LOADED } }
        assertEquals(second[1], ChannelManager.getCurrentChannel().videoUrl)
    }

    @Test
    fun playerViewModelTogglesPlaybackOnceTheStreamLoads() {
        val viewModel = PlayViewModel()
        // The lowest-quality stream with definition 0; p2p_url is made playable when it is set and
        // urls[0] otherwise.
        val stream = liveUrls(201).minByOrNull { it.quality }!!
        PrefsStore.INSTANCE.setDefinition(0)
        playable(if (stream.p2p_url.isNullOrEmpty()) stream.urls[0] else stream.p2p_url)

        playLive(201)
        // playState changes only after loading, so it is polled.
        waitUntil { viewModel.playState.get() == BasePlayerView.getPlayingState() }
        assertTrue(!viewModel.loadingVisible.get() && viewModel.playerBridge.isPlaying)

        // The asserts expect this code to pause both the state and the playerBridge at once, with
        // no waiting.
        EventBus.getDefault().post(BusEvent<Any>(393287))
        assertEquals(BasePlayerView.getPausedState(), viewModel.playState.get())
        assertTrue(viewModel.playerBridge.isPaused)
        viewModel.unregister()
    }

    @Test
    fun aVipOnlyChannelGetsNoStreamForANonMember() {
        // A user bean with no fields set signs in; channel 203 is expected to answer with event
        // 5242953, stay current and have no URL.
        MembershipHolder.signIn(RspUser.DataBean())
        ChannelManager.selectChannel(ChannelLive().apply { showId = 203; videoId = 203 })
        waitUntil { events.any { it.code == 5242953 } }
        assertEquals(203, ChannelManager.getCurrentChannel().showId)
        assertTrue(ChannelManager.getCurrentChannel().videoUrl.isNullOrEmpty())
    }

    @Test
    fun heartbeatSendsThePlayingChannelEvery30sWhilePlaying() = heartbeatClock { clock ->
        val stream = liveUrls(204).minByOrNull { it.quality }!!
        PrefsStore.INSTANCE.setDefinition(0)
        playable(if (stream.p2p_url.isNullOrEmpty()) stream.urls[0] else stream.p2p_url)
        playLive(204)

        // nextBeat, given the clock, returns the parameters of the next heartbeat for channel 204.
        val beat = nextBeat(clock, 204)
        assertEquals(ChannelManager.getCurrentChannel().videoUrl, beat["url"])
        assertEquals("4", beat["content_type"])

        EventBus.getDefault().post(BusEvent<Any>(393289))
        // After code 393289, advancing the clock by two 30 s periods and letting the main looper
        // and background threads run must add no heartbeat to the count taken here.
        val sent = StubServer.tracked("heart_beat").size
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        ShadowLooper.idleMainLooper()
        Thread.sleep(200)
        assertEquals(sent, StubServer.tracked("heart_beat").size)
    }

    @Test
    fun unknownVideoReportsTheServerError() {
        ChannelManager.selectChannel(ChannelVod().apply { showId = 999_999 })
        // An id the server doesn't know is expected to produce event 393265 whose data string
        // names that id.
        waitUntil { events.any { it.code == 393265 } }
        assertTrue((events.first { it.code == 393265 }.data as String).contains("999999"))
    }
}
