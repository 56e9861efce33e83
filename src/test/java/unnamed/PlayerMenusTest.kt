package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.ServerCalls.api
import unnamed.ServerCalls.params
import unnamed.ServerCalls.waitUntil

@RunWith(RobolectricTestRunner::class)
class PlayerMenusTest {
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

    private fun liveUrls(id: Int) = api(ChannelApi::class.java).getLiveDetail(params("id" to id)).blockingFirst().data.play_urls

    /** Plays live channel id, every stream of it playable. */
    private fun playLive(id: Int) {
        liveUrls(id).forEach { s -> (s.urls + s.p2p_url).filterNot { it.isNullOrEmpty() }.forEach {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(60_000, 0))
        } }
        events.clear()
        ChannelManager.selectChannel(ChannelLive().apply { showId = id; videoId = id })
        waitUntil { ChannelManager.getCurrentChannel().showId == id && events.any { it.code == PlayerController.EVENT_LOADED } }
    }

    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun show(activity: Activity, view: View) {
        activity.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    private fun View.texts(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun choosingAQualitySwitchesTheStream() {
        PrefsStore.INSTANCE.setDefinition(99)
        playLive(201)
        val channel = ChannelManager.getCurrentChannel()
        val activity = activity()
        val view = DefinitionListView(activity)
        view.updateChannels(channel.getCurrentUrl(), channel.getUrls())
        show(activity, view)
        val rows = view.texts()
        assertEquals(channel.getUrls().map { it.description }, rows.map { it.text.toString() })
        val lower = channel.getUrls().minByOrNull { it.position }!!
        assert(lower != channel.getCurrentUrl())

        events.clear()
        rows.first { it.text == lower.description }.performClick()
        waitUntil { events.any { it.code == PlayerController.EVENT_LOADED } }
        assertEquals(lower.position, ChannelManager.getCurrentChannel().level)
        assertEquals(lower.position, PrefsStore.INSTANCE.definition)
    }
}
