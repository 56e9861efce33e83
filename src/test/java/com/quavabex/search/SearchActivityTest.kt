/*
 * Checks SearchActivity against the server ServerCalls starts: results for a keyword, the history
 * and hot keywords, and what happens on empty, unmatched and refused keywords. Each screen is
 * built by start, which keeps its controller for stopListening to destroy. A keyword is typed and
 * sent with the keyboard's search action, then the looper is settled. Results are read from the
 * ViewPager's pages, page 0 being the live tab and page 1 the video tab. One test counts event
 * types on the bus through listener, registered only for its second search.
 */
package com.quavabex.search

import android.content.Intent
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import hjkdtv.moblie.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.Channel
import unnamed.DbBizService
import unnamed.EpgApi
import unnamed.EventMessage
import unnamed.ServerCalls
import unnamed.ServerCalls.api
import unnamed.ServerCalls.params
import unnamed.ServerCalls.waitUntil
import unnamed.VideoAdapter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    /**
     * Types of the EventMessages heard while listener is registered.
     */
    private val heard = ArrayList<String>()
    /**
     * A separate object, so a test can register it mid-way and count only what its second search
     * posts.
     */
    private val listener = object {
        @Subscribe
        fun on(event: EventMessage<*>) {
            // Messages with a null type are skipped.
            event.type?.let { heard.add(it) }
        }
    }

    @Before
    fun startServer() {
        ServerCalls.start()
    }

    private val started = ArrayList<ActivityController<SearchActivity>>()

    /** The screens of a test leave the bus with it, as on a device the screen is closed. */
    @After
    fun stopListening() {
        // Only one test registers listener, so it is unregistered only when registered.
        if (EventBus.getDefault().isRegistered(listener)) EventBus.getDefault().unregister(listener)
        // Destroyed without pause or stop first; the destroy is what takes a screen's listeners
        // off the bus.
        started.forEach { it.destroy() }
    }

    /** SearchActivity as HomePageFragment and VideoFilterFragment start it. */
    private fun start(): SearchActivity {
        val intent = Intent().setClass(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
        val controller = Robolectric.buildActivity(SearchActivity::class.java, intent).setup()
        started.add(controller)
        // Settled before returning so the first frame's bindings have run before a test looks.
        settle()
        return controller.get()
    }

    /** Runs what is due on the main looper, bindings' frames and layouts included. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun submit(activity: SearchActivity, keyword: String) {
        val box = activity.findViewById<EditText>(R.id.input_box)
        box.setText(keyword)
        // Calling onEditorAction with IME_ACTION_SEARCH takes the path the keyboard's search key
        // takes; the box's text is set just before.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
    }

    private fun page(activity: SearchActivity, position: Int): View {
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        // Asks the pager's adapter for the page view at position instead of scrolling to it.
        return pager.adapter!!.instantiateItem(pager, position) as View
    }

    private fun rows(page: View) =
        (page.findViewById<RecyclerView>(R.id.list).adapter as VideoAdapter).data

    /**
     * Visible text depth first; isShown is false if the view or any ancestor is hidden, so hidden
     * branches add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * waitUntil only checks the data; the settle after it lets bindings put that data on screen.
     */
    private fun waitFor(activity: SearchActivity, done: () -> Boolean) {
        waitUntil(done)
        settle()
    }

    @Test
    fun aKeywordShowsItsVideosAndItsLiveChannelsWithTheirCurrentProgramme() {
        val activity = start()
        submit(activity, "星")
        // The first live row's summary fills once its programme has arrived, so waiting on it
        // covers both requests.
        waitFor(activity) { rows(page(activity, 0)).firstOrNull()?.summary?.isNotEmpty() == true }

        val tabs = activity.findViewById<TabLayout>(R.id.tabs_view)
        assertEquals(listOf("直播", "视频"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The expected programme is asked of the same server directly, for stream 201.
        val programme = api(EpgApi::class.java).getCurrentEpg(params("stream_ids" to listOf(201)))
            .blockingFirst().data!!.single().title
        val live = page(activity, 0)
        assertEquals(listOf("星海卫视"), rows(live).map { it.displayTitle })
        assertTrue(texts(live).containsAll(listOf("星海卫视", programme)))
        // With live channels found, the pager stays on the live page.
        assertEquals(0, activity.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertEquals(listOf("星河远航"), rows(page(activity, 1)).map { it.displayTitle })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.overlay_layout).visibility)
        // The history panel is out of sight once results show.
        assertFalse(activity.findViewById<View>(R.id.search_panel).isShown)
    }

    @Test
    fun videosOnlyOpenTheVideoTabAndTheLiveTabSaysItHasNone() {
        val activity = start()
        submit(activity, "熊猫")
        waitFor(activity) { rows(page(activity, 1)).isNotEmpty() }

        // With no live channels the pager opens on the video page.
        assertEquals(1, activity.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertEquals(listOf("熊猫的四季"), rows(page(activity, 1)).map { it.displayTitle })
        // The live page shows nothing but the no-related-channels text.
        assertEquals(listOf(activity.getString(R.string.no_related_channels)), texts(page(activity, 0)))
    }

    @Test
    fun aSecondSearchAsksOnceForItsChannelsProgrammes() {
        val activity = start()
        submit(activity, "星")
        waitFor(activity) { rows(page(activity, 0)).isNotEmpty() }
        // Registered after the first search, so only the second search's events are counted.
        EventBus.getDefault().register(listener)
        submit(activity, "频道")
        waitFor(activity) { rows(page(activity, 0)).size == 3 }

        // The second search's three channels cost exactly one current-programme request.
        assertEquals(1, heard.count { it == SearchActivity.requestCurrentEpgEvent })
        assertEquals(listOf("新闻频道", "电影频道", "少儿频道"), rows(page(activity, 0)).map { it.displayTitle })
    }

    @Test
    fun anEmptyKeywordClosesTheSearch() {
        val activity = start()
        submit(activity, "")
        // An empty keyword finishes the screen instead of searching.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aKeywordWithoutHitsShowsTheNoResultText() {
        val activity = start()
        submit(activity, "不存在的节目")
        val noResult = activity.findViewById<TextView>(R.id.no_result_text)
        waitFor(activity) { noResult.isShown }
        assertEquals(activity.getString(R.string.search_no_result), noResult.text.toString())
        assertFalse(activity.findViewById<View>(R.id.progress_bar).isShown)
    }

    @Test
    fun aQueryTheServerRefusesShowsTheNoResultText() {
        val activity = start()
        // The server trims the keyword and refuses an empty one.
        submit(activity, "  ")
        waitFor(activity) { activity.findViewById<View>(R.id.no_result_text).isShown }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun pastKeywordsAreListedAndALongPressDeletesOneAfterTheDialog() {
        val activity = start()
        submit(activity, "江城")
        waitFor(activity) { rows(page(activity, 1)).isNotEmpty() }
        // Clearing the box goes back to the history and hot keywords.
        activity.findViewById<EditText>(R.id.input_box).setText("")
        settle()
        val history = activity.findViewById<RecyclerView>(R.id.history_list)
        assertTrue(history.isShown)
        assertEquals("江城", texts(history).first())

        // A long press on the first history row asks through a dialog before deleting.
        history.getChildAt(0).performLongClick()
        settle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog names the keyword it will delete.
        assertTrue(texts(dialog.window!!.decorView).any { it.contains("江城") })
        dialog.findViewById<View>(R.id.delete_button).performClick()
        settle()

        assertFalse(dialog.isShowing)
        // The keyword is gone from the store as well as from the panel.
        assertFalse(DbBizService.searchKeywords(10).contains("江城"))
        assertFalse(texts(activity.findViewById(R.id.search_panel)).contains("江城"))
    }

    @Test
    fun hotKeywordsShowAndATapPlaysThatItem() {
        val activity = start()
        val hot = activity.findViewById<RecyclerView>(R.id.hot_list)
        waitFor(activity) { hot.adapter!!.itemCount > 0 }
        // Texts that parse as integers are dropped, leaving only the hot items' titles.
        assertEquals(listOf("山海长歌", "新闻频道", "星河远航", "熊猫", "电影频道"),
            texts(hot).filter { it.toIntOrNull() == null })

        // The second hot item, a live channel, goes straight to the playing screen.
        hot.getChildAt(1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.quavabex.play.PlayDetailActivity", started.component!!.className)
        val channel = started.getSerializableExtra("channel") as Channel
        assertEquals(202, channel.showId)
        // The channel passed to the playing screen carries show 202 and playType 4.
        assertEquals(4, channel.playType)
    }
}
