/*
 * Tests the menus of the playing screen: quality list, channel switcher pages, replay days, clip
 * recording, danmaku, voice input and casting. Some run over a plain FragmentActivity through
 * PlayerMenus, others on a full PlayDetailActivity opened through VideoPlayer.play. ServerCalls
 * serves API data, ShadowMediaPlayer marks stream URLs playable, and the collected EventBus events
 * show when loading finished and which player commands were posted. Helpers lay views out at
 * 1080×1920 and read each adapter row as its first TextView, so assertions compare displayed text;
 * opened screens are kept so teardown can destroy those still alive.
 */
package unnamed

import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ListView
import hjkdtv.moblie.R
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.TestScheduler
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import android.content.res.Resources
import android.widget.SeekBar
import com.quavabex.play.PlayDetailActivity
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import server.StubServer
import com.google.gson.Gson
import com.quavabex.service.response.RspAllStream
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.content.Intent
import com.quavabex.webview.WebViewActivity
import android.widget.EditText
import org.junit.Assert.assertFalse
import speech.Recognizer
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.util.DataSource
import unnamed.ServerCalls.api
import unnamed.ServerCalls.heartbeatClock
import unnamed.ServerCalls.nextBeat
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

    /**
     * Playing screens opened by playingScreen, kept so teardown can take each through pause, stop
     * and destroy.
     */
    private val screens = ArrayList<ActivityController<PlayDetailActivity>>()

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // Screens a test already destroyed are skipped, since the heartbeat test destroys its own.
        screens.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
    }

    private fun liveUrls(id: Int) = api(ChannelApi::class.java).getLiveDetail(params("id" to id)).blockingFirst().data.play_urls

    /**
     * Registers every address of every stream of the live channel, urls and p2p_url alike,
     * skipping null or empty ones; preparation is the delay in ms before each one is prepared.
     */
    private fun playable(id: Int, preparation: Int = 0) = liveUrls(id).forEach { s -> (s.urls + s.p2p_url).filterNot { it.isNullOrEmpty() }.forEach {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(60_000, preparation))
    } }

    /** Plays live channel id, every stream of it playable. */
    private fun playLive(id: Int) {
        playable(id)
        // Clearing first keeps a loaded event from an earlier playback from ending the wait at
        // once.
        events.clear()
        ChannelManager.selectChannel(ChannelLive().apply { showId = id; videoId = id })
        waitUntil { ChannelManager.getCurrentChannel().showId == id && events.any { it.code == PlayerController.EVENT_LOADED } }
    }

    /** The playing screen of a video (type 1) or live channel (type 4), opened as a row opens it, once it plays. */
    private fun playingScreen(id: Int, type: Int): ActivityController<PlayDetailActivity> {
        val app = RuntimeEnvironment.getApplication()
        // Type 4 is live and gets its streams made playable here; any other type is treated as a
        // video whose episodes ServerCalls makes playable.
        if (type == 4) playable(id) else ServerCalls.playableEpisodes(id)
        events.clear()
        VideoPlayer.play(app, id, type, "test", 0)
        // VideoPlayer.play only starts an intent, so the screen is built from the activity the
        // shadow application recorded, and setup carries it through creation to resumed.
        val screen = Robolectric.buildActivity(PlayDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        screens.add(screen)
        waitUntil { ChannelManager.getCurrentChannel().showId == id && events.any { it.code == PlayerController.EVENT_LOADED } }
        return screen
    }

    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun show(activity: Activity, view: View) {
        // Views are measured and laid out by hand at 1080×1920 so rows have sizes and positions
        // before they are read or clicked.
        activity.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /** The menus of a playing screen, over a plain activity. */
    private fun menus(): PlayerMenus {
        // A FragmentActivity, since the menus add fragments to its fragment manager, as the replay
        // test reads them back.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = android.widget.RelativeLayout(activity)
        show(activity, container)
        return PlayerMenus(activity, container)
    }

    private fun relayout(view: View) {
        view.rootView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.rootView.layout(0, 0, 1080, 1920)
    }

    /** The list on page position of the pager, as its adapter builds it. */
    private fun ViewPager.page(position: Int): ListView {
        // instantiateItem builds the page as the pager would, with no need to scroll to it.
        val page = adapter!!.instantiateItem(this, position) as View
        val expand = page.findViewById<ExpandableListView>(R.id.listview_expand)
        // A page shows its expandable list only when that list has an adapter; otherwise the plain
        // list holds the rows.
        return if (expand.expandableListAdapter != null) expand else page.findViewById(R.id.listview_normal)
    }

    /**
     * Each row's label is the first TextView found in the view its adapter builds.
     */
    private fun ListView.rows(): List<String> = (0 until adapter.count).map { adapter.getView(it, null, this).texts().first().text.toString() }

    /**
     * Collects TextViews depth first, in child order, so the result follows on-screen order within
     * each group.
     */
    private fun View.texts(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun choosingAQualitySwitchesTheStream() {
        // With definition 99 the channel is expected to start on a stream other than the lowest,
        // which the assert below checks.
        PrefsStore.INSTANCE.setDefinition(99)
        playLive(201)
        val channel = ChannelManager.getCurrentChannel()
        val activity = activity()
        val view = DefinitionListView(activity)
        view.updateChannels(channel.getCurrentUrl(), channel.getUrls())
        show(activity, view)
        val rows = view.texts()
        // One TextView per stream, in getUrls order, each showing its description.
        assertEquals(channel.getUrls().map { it.description }, rows.map { it.text.toString() })
        val lower = channel.getUrls().minByOrNull { it.position }!!
        assert(lower != channel.getCurrentUrl())

        events.clear()
        // Clicking a row is expected to reload at that level and save it as the definition.
        rows.first { it.text == lower.description }.performClick()
        waitUntil { events.any { it.code == PlayerController.EVENT_LOADED } }
        assertEquals(lower.position, ChannelManager.getCurrentChannel().level)
        assertEquals(lower.position, PrefsStore.INSTANCE.definition)
    }

    @Test
    fun channelSwitcherListsAreasAllHotAndHistoryAndPlaysTheChosenOne() {
        playLive(202)
        val menus = menus()
        menus.loadStreams()
        // loadStreams fetches both lists in the background, so both are polled before the menu is
        // opened.
        waitUntil { ChannelManager.allStream != null && ChannelManager.hotStream != null }
        val menu = menus.showSwitchChannel()
        val pager = menu.root.findViewById<ViewPager>(R.id.viewpager)
        // Page 0 lists areas, page 1 the same areas with their channels after each header, page 2
        // the hot channels.
        val areas = pager.page(0)
        assertEquals(listOf("卫视", "新闻", "电影", "少儿"), areas.rows())
        val all = pager.page(1)
        assertEquals(listOf("卫视", "星海卫视", "新闻", "新闻频道", "电影", "电影频道", "少儿", "少儿频道"), all.rows())
        assertEquals(listOf("星海卫视", "新闻频道", "电影频道", "少儿频道"), pager.page(2).rows())

        // An area chosen on page 0 opens page 1 at its header.
        menu.root.findViewById<View>(R.id.last).performClick()
        areas.adapter.getView(2, null, areas).performClick()
        assertEquals(1, pager.currentItem)
        // A 60 px tall list shows only its first rows, so firstVisiblePosition reveals where the
        // list was scrolled.
        all.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY))
        all.layout(0, 0, 1080, 60)
        assertEquals("电影", all.adapter.getView(all.firstVisiblePosition, null, all).texts().first().text)

        menu.root.findViewById<View>(R.id.next).performClick()
        menu.root.findViewById<View>(R.id.next).performClick()
        // Two steps forward from page 1 reach page 3, titled 记录, whose first row is expected to be
        // 新闻频道.
        assertEquals("记录", menu.root.findViewById<TextView>(R.id.title).text)
        assertEquals("新闻频道", pager.page(3).rows().first())

        val hot = pager.page(2)
        playable(204)
        events.clear()
        // Hot row 3, 少儿频道, is made playable first; clicking it is expected to play channel 204.
        hot.adapter.getView(3, null, hot).performClick()
        waitUntil { ChannelManager.getCurrentChannel().showId == 204 && events.any { it.code == PlayerController.EVENT_LOADED } }
    }

    @Test
    fun channelSwitcherShowsAnAreaWithoutSectionsAsAGroupWithoutChannels() {
        val all = api(ChannelApi::class.java).getAllStream().blockingFirst()
        (all.data as MutableList).add(Gson().fromJson("{\"id\":99,\"name\":\"体育\",\"sections\":[]}", RspAllStream.DataBean::class.java))
        ChannelManager.getCurrentChannel() // it keeps the lists it hears of, once it exists
        EventBus.getDefault().post(BusEvent<Any>(5246983, all))
        try {
            val pager = menus().showSwitchChannel().root.findViewById<ViewPager>(R.id.viewpager)
            // The empty area is listed after the others and, on page 1, shows as a header with no
            // channels under it.
            assertEquals(listOf("卫视", "新闻", "电影", "少儿", "体育"), pager.page(0).rows())
            assertEquals(listOf("少儿频道", "体育"), pager.page(1).rows().takeLast(2))
        } finally {
            // Posting the server's unmodified list again so the added area doesn't remain for
            // later tests.
            EventBus.getDefault().post(BusEvent<Any>(5246983, api(ChannelApi::class.java).getAllStream().blockingFirst()))
        }
    }

    @Test
    fun switchingChannelOnTheLiveScreenShowsTheNewChannelOnItsInfoPage() {
        val screen = playingScreen(202, 4).get()
        waitUntil { ChannelManager.allStream != null && ChannelManager.hotStream != null }
        // The switcher opens inside player_menus, and hot row 3 plays channel 204 as in the
        // switcher test.
        screen.findViewById<View>(R.id.menu_switch_channel).performClick()
        val hot = screen.findViewById<ViewGroup>(R.id.player_menus).getChildAt(0).findViewById<ViewPager>(R.id.viewpager).page(2)
        playable(204)
        hot.adapter.getView(3, null, hot).performClick()
        val pager = screen.findViewById<ViewPager>(R.id.viewpager)
        waitUntil { ChannelManager.getCurrentChannel().showId == 204 && ChannelManager.getEpgsForDay(ChannelManager.getCurrentChannel(), 1) != null }
        // Idling a second lets the screen refresh its title and info page after the switch.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("少儿频道", screen.findViewById<TextView>(R.id.title_text).text.toString())
        val info = pager.findViewById<TextView>(R.id.item_descript).text.toString()
        assertTrue(info, info.startsWith("少儿频道\n") && info.contains(ChannelManager.findLiveEpg()!!.title))
    }

    @Test
    fun liveScreenShowsTheProgrammeOnAirAndReplaysAPastOneFromItsStart() {
        val screen = playingScreen(202, 4).get()
        val channel = ChannelManager.getCurrentChannel()
        // Waits for day 2's EPG and the info fragment, since the info text needs both.
        waitUntil { ChannelManager.getEpgsForDay(channel, 2) != null && screen.supportFragmentManager.fragments.any { it is ChannelInfoFragment } }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val info = screen.supportFragmentManager.fragments.filterIsInstance<ChannelInfoFragment>().first().view!!.findViewById<TextView>(R.id.item_descript)
        assertTrue(info.text.toString(), info.text.contains(ChannelManager.findLiveEpg()!!.title))
        // Live playback is expected to be within 2 s of server time.
        assertTrue(abs(ChannelManager.startTime - ChannelManager.serverTime()) < 2_000)

        screen.findViewById<View>(R.id.menu_review).performClick()
        val menu = screen.findViewById<ViewGroup>(R.id.player_menus).getChildAt(0)
        relayout(menu)
        val title = menu.findViewById<TextView>(R.id.title)
        assertEquals("今天", title.text)
        menu.findViewById<View>(R.id.last).performClick()
        assertEquals("昨天", title.text)
        // Each day page is a fragment whose day argument is its key; five days, 0 to 4, are
        // expected, and day 2 is the one read as yesterday.
        val days = screen.supportFragmentManager.fragments.filter { it.arguments?.containsKey("day") == true }.associate { it.arguments!!.getInt("day") to it.view as ListView }
        assertEquals(setOf(0, 1, 2, 3, 4), days.keys)
        val yesterday = days.getValue(2)
        val epgs = ChannelManager.getEpgsForDay(channel, 2)!!
        assertEquals(epgs.size, yesterday.adapter.count)
        val past = epgs.first { it.isReplayable }
        yesterday.adapter.getView(epgs.indexOf(past), null, yesterday).performClick()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // Worked example: replay starts at the programme's start, and after idling 2 s startTime
        // should sit 1 000 to 3 000 ms past it.
        assertTrue(ChannelManager.startTime - past.startTime in 1_000..3_000)
        assertTrue(info.text.toString(), info.text.contains(past.title))

        // Another quality plays on from the time on screen.
        screen.findViewById<View>(R.id.menu_quality).performClick()
        val qualities = screen.findViewById<ViewGroup>(R.id.player_menus).getChildAt(0) as DefinitionListView
        relayout(qualities)
        val other = channel.getUrls().first { it.position != channel.level }
        val at = ChannelManager.startTime
        events.clear()
        // Changing quality mid-replay should continue from at, advanced by the 2 s idled, still
        // inside the same programme.
        qualities.texts().first { it.text == other.description }.performClick()
        waitUntil { events.any { it.code == PlayerController.EVENT_LOADED } }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(ChannelManager.startTime - at in 1_000..3_000)
        assertTrue(info.text.toString(), info.text.contains(past.title))

        // Another channel, whose stream is slow to start, plays live in a quality chosen while it loads.
        playable(201, preparation = 3_000)
        events.clear()
        ChannelManager.selectChannel(ChannelLive().apply { showId = 201; videoId = 201 })
        waitUntil { events.any { it.code == 6291492 } }
        val next = ChannelManager.getCurrentChannel()
        EventBus.getDefault().post(BusEvent<Any>(393255, next.getUrls().first { it.position != next.level }))
        // Idling 4 s outlasts the 3 s preparation; the new channel is expected to load and play
        // live, not at the replay position of the previous one.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertTrue(events.any { it.code == PlayerController.EVENT_LOADED })
        assertTrue(abs(ChannelManager.startTime - ChannelManager.serverTime()) < 2_000)
    }

    @Test
    fun aProgrammeOfTheChannelLeftWhileItsReplayMenuShowsPlaysBackOnThatChannel() {
        playLive(202)
        val channel = ChannelManager.getCurrentChannel()
        waitUntil { ChannelManager.getEpgsForDay(channel, 2) != null }
        // The replay menu is opened on channel 202, then channel 201 is played while the menu is
        // still showing.
        val menu = menus().showReview()
        relayout(menu.rootView)
        playLive(201)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val host = menu.rootView.context as FragmentActivity
        val yesterday = host.supportFragmentManager.fragments.single { it.arguments?.getInt("day") == 2 }.view as ListView
        val epgs = ChannelManager.getEpgsForDay(channel, 2)!!
        val past = epgs.first { it.isReplayable }
        events.clear()
        // The channel's detail comes after a second in which the channel left goes on playing.
        val held = TestScheduler()
        // AndroidSchedulers.mainThread() now returns held, a TestScheduler that runs queued work
        // only on triggerActions, so the response to the click is delayed while channel 201 keeps
        // playing for a second.
        RxAndroidPlugins.setMainThreadSchedulerHandler { held }
        try {
            yesterday.adapter.getView(epgs.indexOf(past), null, yesterday).performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // Each poll releases held work, until channel 202 is current again and has loaded.
            waitUntil { held.triggerActions(); ChannelManager.getCurrentChannel().showId == 202 && events.any { it.code == PlayerController.EVENT_LOADED } }
        } finally {
            // Clearing the handler restores the real main-thread scheduler even when the wait
            // fails.
            RxAndroidPlugins.setMainThreadSchedulerHandler(null)
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Playback is expected to start at the programme's start on channel 202, within 2 s.
        assertTrue(ChannelManager.startTime - past.startTime in 0..2_000)
    }

    @Test
    fun clipSharesTheTimeOnScreenAndRewindGoes30sBack() {
        PrefsStore.INSTANCE.setDefinition(99)
        val screen = playingScreen(202, 4).get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        screen.findViewById<View>(R.id.menu_record).performClick()
        val record = screen.findViewById<ViewGroup>(R.id.player_menus).getChildAt(0)
        val onScreen = ChannelManager.startTime
        record.findViewById<View>(R.id.rewind).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Worked example: rewind goes 30 s back and a second of playback follows, so startTime
        // should be onScreen − 30 000 + 1 000 = onScreen − 29 000, within 1 500 ms.
        assertTrue(abs(ChannelManager.startTime - (onScreen - 29_000)) < 1_500)

        val start = record.findViewById<View>(R.id.start_record)
        start.performClick()
        // Five seconds of recording are expected to show as 已录制 5s.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals("已录制 5s", record.findViewById<TextView>(R.id.record_duation).text)
        // A second click ends recording, shows the toast, removes the menu and opens a share
        // chooser.
        start.performClick()
        assertEquals("结束录制", ShadowToast.getTextOfLatestToast())
        assertNull(record.parent)
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The text shared is inside the chooser's EXTRA_INTENT; it starts with the video name and
        // the formatted start time and carries duration=5.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith(ChannelManager.getCurrentChannel().videoName + " " + EpgTimeUtil.formatTime(ChannelManager.startTime)))
        assertTrue(text, text.contains("duration=5"))
    }

    @Test
    fun heartbeatTellsWherePlaybackIsAndBackStopsBoth() = heartbeatClock { clock ->
        val screen = playingScreen(102, 1)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        // After 5 s of playback the next heartbeat for video 102 is expected to report a play_time
        // of at least 5 000 ms.
        assertTrue(nextBeat(clock, 102)["play_time"]!!.toLong() >= 5_000)

        events.clear()
        screen.get().onBackPressed()
        screen.pause().stop().destroy()
        // Going back posts code 393289; afterwards startTime stays put and no heartbeat is sent,
        // even after 60 s of clock and background work.
        assertTrue(events.any { it.code == 393289 })
        val at = ChannelManager.startTime
        val sent = StubServer.tracked("heart_beat").size
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        assertEquals(at, ChannelManager.startTime)
        assertEquals(sent, StubServer.tracked("heart_beat").size)
    }

    @Test
    fun danmakuIsSentInItsColourAndAnEmptyOneIsRefused() {
        val menus = menus()
        var menu = menus.showDanmaku()
        // Surrounding space and the line break are expected to be trimmed, leaving 好看 sent in
        // white, the colour the menu starts with.
        menu.rootView.findViewById<EditText>(R.id.chat_input).setText(" 好看\n")
        events.clear()
        menu.rootView.findViewById<View>(R.id.btn_msgview_send).performClick()
        val sent = events.single { it.code == 5242936 }.data as DanmakuMessage
        assertEquals("好看", sent.content)
        assertEquals(SendDanmakuMenu.COLOR_WHITE, sent.color)

        // The menu is shown again before each send, and events cleared, so each check sees only
        // its own send.
        menu = menus.showDanmaku()
        events.clear()
        menu.rootView.findViewById<View>(R.id.btn_msgview_send).performClick()
        assertEquals("输入内容不能为空哦", ShadowToast.getTextOfLatestToast())
        assertTrue(events.none { it.code == 5242936 })

        // Blank text is no message, though it isn't empty.
        menu = menus.showDanmaku()
        // Text that is only spaces and a line break sends nothing, and unlike empty text shows no
        // toast.
        menu.rootView.findViewById<EditText>(R.id.chat_input).setText(" \n ")
        ShadowToast.reset()
        menu.rootView.findViewById<View>(R.id.btn_msgview_send).performClick()
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(events.none { it.code == 5242936 })
    }

    @Test
    fun aDanmakuSentOnThePlayingScreenShowsOverItInItsColour() {
        val app = RuntimeEnvironment.getApplication()
        VideoPlayer.play(app, 202, 4, "test", 0)
        val screen = Robolectric.buildActivity(com.quavabex.play.PlayDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        try {
            screen.get().findViewById<View>(R.id.menu_danmaku).performClick()
            val popup = shadowOf(app).latestPopupWindow.contentView
            popup.findViewById<View>(R.id.color_selector).performClick()
            popup.findViewById<View>(R.id.danmaku_red).performClick()
            popup.findViewById<EditText>(R.id.chat_input).setText("好看")
            popup.findViewById<View>(R.id.btn_msgview_send).performClick()
            // The danmaku layer is found among the screen's TextViews, so it must be a TextView;
            // its text and colour show the red message arrived.
            val layer = screen.get().findViewById<ViewGroup>(android.R.id.content).texts().single { it is danmaku.DanmakuLayer }
            assertEquals("好看", layer.text.toString())
            // COLOR_RED is parsed with a "#" added in front, the form Color.parseColor takes.
            assertEquals(android.graphics.Color.parseColor("#" + SendDanmakuMenu.COLOR_RED), layer.currentTextColor)
        } finally {
            screen.pause().stop().destroy()
        }
    }

    @Test
    fun memberColourIsRefusedToANonMember() {
        val root = menus().showDanmaku().rootView
        root.findViewById<View>(R.id.color_selector).performClick()
        root.findViewById<View>(R.id.danmaku_blue).performClick()
        // For a user who isn't a member, blue is refused with a toast, white stays selected and
        // white remains the saved colour.
        assertEquals("只有会员才能发彩色弹幕哦", ShadowToast.getTextOfLatestToast())
        assertFalse(root.findViewById<View>(R.id.danmaku_blue).isSelected)
        assertTrue(root.findViewById<View>(R.id.danmaku_white).isSelected)
        assertEquals(SendDanmakuMenu.COLOR_WHITE, PrefsStore.INSTANCE.getDanmakuColor(root.context))
    }

    @Test
    fun voiceInputTypesWhatTheRecogniserHeard() {
        // The long press probes the microphone first, which Robolectric's recorder can't do with
        // these settings; the presenter it starts is driven here as the press would.
        val menu = menus().showDanmaku()
        val speech = SpeechPresenter(menu.context)
        speech.setCallback(menu)
        // Recognizer.hear sets what the recognizer reports, and the presenter's callback, the
        // menu, is expected to type it into chat_input.
        Recognizer.hear("加油")
        speech.start()
        speech.stop()
        assertEquals("加油", menu.rootView.findViewById<EditText>(R.id.chat_input).text.toString())
    }

    @Test
    fun castingFindsTheRendererCastsThePlayingAddressPausesAndSeeks() {
        val app = RuntimeEnvironment.getApplication()
        val screen = playingScreen(102, 1).get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        screen.findViewById<View>(R.id.menu_cast).performClick()
        val panel = screen.findViewById<ViewGroup>(R.id.player_menus).getChildAt(0)
        val popup = shadowOf(app).latestPopupWindow.contentView
        // The help link opens WebViewActivity on the assistant URL.
        popup.findViewById<View>(R.id.device_list_help).performClick()
        val help = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, help.component!!.className)
        assertEquals(ServerConfig.getAssistantUrl(), help.getStringExtra(WebViewActivity.urlKey))

        val devices = popup.findViewById<ListView>(R.id.device_list)
        // Device discovery is asynchronous, so the list is polled until the one renderer appears.
        waitUntil { devices.adapter.count == 1 }
        events.clear()
        // Choosing the device casts the current video URL to it, starts it playing and names it on
        // the panel.
        devices.performItemClick(devices.adapter.getView(0, null, devices), 0, 0)
        assertEquals(ChannelManager.getCurrentChannel().videoUrl, Renderer.uri())
        assertTrue(Renderer.isPlaying())
        assertEquals(Renderer.NAME, panel.findViewById<TextView>(R.id.project_device).text)
        // The phone's player pauses.
        assertTrue(events.any { it.code == 393289 })
        val at = ChannelManager.startTime
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // With the phone's player paused, startTime must not move over 2 s.
        assertEquals(at, ChannelManager.startTime)

        Renderer.cast(null, null)
        devices.performItemClick(devices.adapter.getView(0, null, devices), 0, 0)
        // After the renderer is cleared, choosing the same device again only shows the toast and
        // casts nothing; the next line casts the URL again.
        assertEquals("已连接该设备", ShadowToast.getTextOfLatestToast())
        assertNull(Renderer.uri())
        Renderer.cast(ChannelManager.getCurrentChannel().videoUrl, null)

        // The controller over the panel pauses and seeks the renderer.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(screen.windowManager).views
        // The controller's pause button and progress bar use the platform's own ids, so they are
        // looked up through the window manager's views.
        fun <T : View> control(name: String) = windows.mapNotNull { it.findViewById<T>(Resources.getSystem().getIdentifier(name, "id", "android")) }.single()
        control<View>("pause").performClick()
        assertFalse(Renderer.isPlaying())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val bar = control<SeekBar>("mediacontroller_progress")
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 500, true)
        // Worked example: the controller's bar runs to 1 000, so progress 500 is half the
        // duration, DURATION_SECONDS × 1 000 / 2 = DURATION_SECONDS × 500 ms.
        assertEquals(Renderer.DURATION_SECONDS * 500L, Renderer.positionMillis())

        shadowOf(app).clearStartedServices()
        events.clear()
        panel.findViewById<View>(R.id.project_back).performClick()
        assertNull(panel.parent)
        // Leaving the panel removes it and stops DLNAService.
        assertEquals(com.quavabex.play.dlna.DLNAService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // The phone plays again.
        assertTrue(events.any { it.code == 393288 })
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // With the phone playing again, startTime moves past at.
        assertTrue(ChannelManager.startTime > at)
    }

    @Test
    fun playingScreenOpensItsMenusFromItsButtons() {
        val screen = playingScreen(202, 4).get()
        val area = screen.findViewById<ViewGroup>(R.id.player_menus)
        screen.findViewById<View>(R.id.menu_quality).performClick()
        val qualities = area.getChildAt(0) as DefinitionListView
        relayout(qualities)
        assertEquals(ChannelManager.getCurrentChannel().getUrls().map { it.description }, qualities.texts().map { it.text.toString() })
        val other = ChannelManager.getCurrentChannel().getUrls().first { it.position != ChannelManager.getCurrentChannel().level }
        events.clear()
        qualities.texts().first { it.text == other.description }.performClick()
        // Choosing a quality closes its menu at once, before the stream has loaded.
        assertEquals(0, area.childCount)
        waitUntil { events.any { it.code == PlayerController.EVENT_LOADED } }
        screen.findViewById<View>(R.id.menu_review).performClick()
        assertEquals("今天", area.getChildAt(0).findViewById<TextView>(R.id.title).text)
        screen.findViewById<View>(R.id.menu_review).performClick()
        // The replay button toggles: a second click closes the menu it opened.
        assertEquals(0, area.childCount)
    }
}
