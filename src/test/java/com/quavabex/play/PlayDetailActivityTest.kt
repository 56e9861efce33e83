/*
 * Exercises the play detail screen for videos and live channels against the test server, under an
 * h640dp configuration. Screens are opened the way VideoPlayer does: it starts an activity, and
 * PlayDetailActivity is built from that intent. Every controller is kept in screens so
 * closeScreens can pause, stop and destroy it after each test. Most assertions first wait for the
 * ViewPager's adapter, which is set only after the detail data arrives. They then inspect the
 * tabs, the info list, the chat page and the playback state in ChannelManager. Other tests check
 * EventBus handling on a destroyed screen and on a comments fragment whose view is on the back
 * stack.
 */
package com.quavabex.play

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.quavabex.customview.ExpandableTextView
import com.quavabex.types.ChannelInfo
import unnamed.ChannelManager
import unnamed.CommentApi
import unnamed.CommentAdapter
import unnamed.OndemandInfoAdapter
import unnamed.ResourceHelper
import hjkdtv.moblie.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.LinearLayoutManager
import android.view.MotionEvent
import java.time.Duration
import unnamed.Channel
import unnamed.ServerCalls
import unnamed.VideoPlayer
import unnamed.ServerCalls.waitUntil
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.widget.FrameLayout
import com.quavabex.customview.nestedscrollview.SwipeNestedScrollView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import unnamed.BusEvent
import unnamed.CommentConstants
import unnamed.CommentsFragment
import unnamed.OndemandInfoFragment
import android.os.Bundle

/** On a phone of common height, so that the info list shows its first rows under the player. */
@Config(qualifiers = "h640dp")
@RunWith(RobolectricTestRunner::class)
class PlayDetailActivityTest {

    /**
     * closeScreens destroys every entry, so a test that destroys a screen itself removes it from
     * here first.
     */
    private val screens = ArrayList<ActivityController<PlayDetailActivity>>()

    @Before
    fun startServer() = ServerCalls.start()

    @After
    fun closeScreens() = screens.forEach { it.pause().stop().destroy() }

    /** Opens the detail screen as VideoPlayer does for the video (type 1) or live channel (4) id. */
    private fun open(id: Int, type: Int = 1): PlayDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        VideoPlayer.play(app, id, type, "test", 0)
        val intent = shadowOf(app).nextStartedActivity
        // A matching showId in the channel extra shows that play passed the requested id through
        // to the intent.
        assertEquals(id, (intent.getSerializableExtra("channel") as Channel).showId)
        return Robolectric.buildActivity(PlayDetailActivity::class.java, intent).setup().also { screens.add(it) }.get()
    }

    private fun tabsOf(activity: PlayDetailActivity): List<String> {
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        // The adapter appears only once the detail data arrives, so polling it is the signal that
        // the tabs exist.
        waitUntil { pager.adapter != null }
        val adapter = pager.adapter!!
        return (0 until adapter.count).map { adapter.getPageTitle(it).toString() }
    }

    @Test
    fun videoDetailShowsItsTitleAndTabsOnceItArrives() {
        val activity = open(107)
        assertEquals(listOf("详情", "边看边聊"), tabsOf(activity))
        assertEquals("深海探秘", activity.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals("8.9分", activity.findViewById<TextView>(R.id.score_text).text.toString())
        // Every line of the detail text ends with a newline, the last one included.
        assertEquals("导演：周子野\n地区：中国大陆\n类型：纪录片/科学\n年份：2024\n",
            activity.findViewById<TextView>(R.id.detail_text).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tab_layout).visibility)
    }

    @Test
    fun infoTabShowsTheDescriptionEpisodesAndRecommendationsAndPlaysTheEpisodeChosen() {
        val activity = open(102)
        tabsOf(activity)
        val list = activity.findViewById<RecyclerView>(R.id.container)
        val adapter = list.adapter as OndemandInfoAdapter
        // The recommendations come after the description, the episodes and their title row.
        waitUntil { adapter.itemCount > 3 }
        assertEquals(listOf(4, 2, 1), (0..2).map { adapter.getItem(it)!!.type })
        assertTrue((3 until adapter.itemCount).all { adapter.getItem(it)!!.type == 3 })
        // The title checked here must not appear among the recommendation rows.
        assertTrue((3 until adapter.itemCount).none { adapter.getItem(it)!!.target.title == "江城往事" })
        val description = list.findViewById<ExpandableTextView>(R.id.expand_con).getText().toString()
        assertTrue(description, description.contains("导演：何远舟") && description.contains("评分：8.2"))

        val strip = list.findViewById<RecyclerView>(R.id.episode_recycler)
        assertEquals(View.VISIBLE, (strip.parent as View).visibility)
        assertEquals(4, strip.adapter!!.itemCount)
        // Clicking position 2 plays that episode; the wait ends once ChannelManager's current
        // channel has video id 10203, and the show id is unchanged.
        strip.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitUntil { ChannelManager.getCurrentChannel().videoId == 10203 }
        assertEquals(102, ChannelManager.getCurrentChannel().showId)
        val pink = ResourceHelper.getColor(R.color.main_pink)
        // Null when the row is not laid out or its background is not a ColorDrawable; the chosen
        // row turns main_pink and the others do not.
        fun colorAt(position: Int) = (strip.layoutManager!!.findViewByPosition(position)?.background as ColorDrawable?)?.color
        waitUntil { colorAt(2) == pink }
        assertTrue(colorAt(0) != pink)

        // A recommendation plays its video on this screen, whose info page becomes the video's.
        val recommended = adapter.getItem(3)!!.target
        assertEquals("山海长歌", recommended.title)
        // The row has to be scrolled into view and laid out before findViewByPosition can return
        // it.
        list.scrollToPosition(3)
        ShadowLooper.idleMainLooper()
        list.layoutManager!!.findViewByPosition(3)!!.performClick()
        waitUntil { ChannelManager.getCurrentChannel().showId == recommended.contentId }
        // No activity was started, so the recommendation plays on this same screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals("山海长歌", activity.findViewById<TextView>(R.id.title_text).text.toString())
        // Idling lets the info page rebind to the new video before its description is read.
        ShadowLooper.idleMainLooper()
        val info = activity.findViewById<RecyclerView>(R.id.container).findViewById<ExpandableTextView>(R.id.expand_con).getText().toString()
        assertTrue(info, info.contains("导演：张明远"))
    }

    @Test
    fun liveChannelShowsItsNameAndTheTabsThatFitIt() {
        val activity = open(201, 4)
        // The third tab's title may carry more text around 红包, so it is reduced to that word
        // before comparing.
        assertEquals(listOf("详情", "边看边聊", "红包"), tabsOf(activity).map { if (it.contains("红包")) "红包" else it })
        assertEquals("星海卫视", activity.findViewById<TextView>(R.id.title_text).text.toString())
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        waitUntil { pager.findViewById<TextView>(R.id.item_descript) != null }
        assertTrue(pager.findViewById<TextView>(R.id.item_descript).text.startsWith("星海卫视"))
        // The extra page shows the channel's red-packet page.
        pager.currentItem = 2
        // Each child of the pager is searched, since the pager keeps neighbouring pages built; the
        // red-packet page's description holds the channel's path.
        waitUntil { (0 until pager.childCount).any { pager.getChildAt(it).findViewById<TextView>(R.id.item_descript)?.text?.contains("red_packet/201") == true } }
    }

    @Test
    fun reopeningTheShowThatPlaysShowsItsTabsAgain() {
        assertEquals(listOf("详情", "边看边聊"), tabsOf(open(105)))
        // Waiting until 105 is the current channel makes the second open meet a show that is
        // already playing.
        waitUntil { ChannelManager.getCurrentChannel().showId == 105 }
        assertEquals(listOf("详情", "边看边聊"), tabsOf(open(105)))
    }

    @Test
    fun unknownVideoLeavesTheScreenOpenWithoutTabs() {
        val activity = open(999_999)
        // The failure shows up as ChannelManager's error message, which names the id.
        waitUntil { ChannelManager.playerErrorMessage?.contains("999999") == true }
        ShadowLooper.idleMainLooper()
        // The adapter stays null, so no tabs are built and the tab layout stays hidden.
        assertEquals(null, activity.findViewById<ViewPager>(R.id.viewpager).adapter)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tab_layout).visibility)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aScreenLeftHearsNoMoreAndOneMadeAgainFromItsStateCanBeLeftBeforeItShows() {
        tabsOf(open(102))
        val screen = screens.removeAt(0)
        val state = Bundle()
        // State is saved between pause and stop, so the bundle holds the fragments' state before
        // the screen is destroyed.
        screen.pause().saveInstanceState(state).stop().destroy()
        // The screen left hears no more events.
        assertFalse(EventBus.getDefault().isRegistered(screen.get()))
        // create(state) restores the fragments without going on to start, so the info fragment
        // exists with no view; destroying the activity then checks that a screen never shown can
        // be closed.
        val again = Robolectric.buildActivity(PlayDetailActivity::class.java, screen.intent).create(state)
        assertTrue(again.get().supportFragmentManager.fragments.any { it is OndemandInfoFragment && it.view == null })
        again.destroy()
    }

    private fun commentsOf(activity: PlayDetailActivity): RecyclerView {
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        assertEquals("边看边聊", tabsOf(activity)[1])
        pager.currentItem = 1
        // Waits until the list holds more than one item, which means the comments have loaded.
        waitUntil { pager.findViewById<RecyclerView>(R.id.swipe_target)?.adapter?.itemCount ?: 0 > 1 }
        return pager.findViewById(R.id.swipe_target)
    }

    /**
     * Reads only children that are attached and have a comment_content view, in screen order.
     */
    private fun RecyclerView.texts(): List<String> = (0 until childCount).mapNotNull {
        getChildAt(it).findViewById<TextView>(R.id.comment_content)?.text?.toString()
    }

    /** A finger pulls the view down by distance pixels, slowly, and lets go. */
    private fun pullDown(view: View, distance: Int) {
        val x = view.width / 2f
        var time = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) {
            // Each event comes 20 ms after the last, and the 20 moves split the distance evenly,
            // for example 600/20 = 30 px per step.
            val event = MotionEvent.obtain(time, time, action, x, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
            time += 20
        }
        send(MotionEvent.ACTION_DOWN, 10f)
        for (step in 1..20) send(MotionEvent.ACTION_MOVE, 10f + distance * step / 20f)
        send(MotionEvent.ACTION_UP, 10f + distance)
    }

    /**
     * Filled by onFailure only while this test object is registered on the bus.
     */
    private val failures = ArrayList<Throwable>()

    @Subscribe
    fun onFailure(event: SubscriberExceptionEvent) {
        // EventBus posts a SubscriberExceptionEvent when a subscriber throws, so this list records
        // failures in other subscribers.
        failures.add(event.throwable)
    }

    @Test
    fun commentsWhoseViewWentToTheBackStackHearNothingAndListAgainWhenItIsBack() {
        // A bare host activity keeps CommentsFragment apart from the detail screen.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val box = FrameLayout(host).apply { id = View.generateViewId() }
        host.setContentView(box)
        val comments = CommentsFragment.newInstance(ChannelInfo().apply { playType = 1; videoId = 101 })
        host.supportFragmentManager.beginTransaction().add(box.id, comments).commit()
        fun listed() = comments.view?.findViewById<RecyclerView>(R.id.swipe_target)?.adapter?.itemCount ?: 0
        waitUntil { listed() > 1 }

        // Replacing the fragment while adding to the back stack keeps the fragment but destroys
        // its view.
        host.supportFragmentManager.beginTransaction().replace(box.id, Fragment()).addToBackStack(null).commit()
        ShadowLooper.idleMainLooper()
        // Registered only around the post, so failures holds exceptions from subscribers handling
        // this one event, including the fragment without a view.
        EventBus.getDefault().register(this)
        EventBus.getDefault().post(BusEvent<Any>(CommentConstants.EVENT_COMMENTS_FAILED))
        EventBus.getDefault().unregister(this)
        // An empty list shows the fragment took the failure event without throwing.
        assertEquals(emptyList<Throwable>(), failures)

        host.supportFragmentManager.popBackStack()
        // Popping the back stack recreates the view, which must list again and turn
        // pull-to-refresh back on.
        waitUntil { listed() > 1 }
        assertTrue(comments.view!!.findViewById<SwipeNestedScrollView>(R.id.swipe_to_load_layout).isEnabled)
    }

    @Test
    fun commentsTabListsLoadsMoreAndRefreshes() {
        val activity = open(101)
        val list = commentsOf(activity)
        val adapter = list.adapter as CommentAdapter
        // The first page holds 10 comments.
        assertEquals(10, adapter.data.size)
        assertEquals("最喜欢师父这个角色", list.texts().first())

        // Scrolled to its end, the list shows that more are coming, and loads them as it stops.
        val rows = list.layoutManager as LinearLayoutManager
        // Scrolling far past the end stops at the last row, index 9 of the 10 loaded.
        list.scrollBy(0, 10_000)
        ShadowLooper.idleMainLooper()
        assertEquals(9, rows.findLastVisibleItemPosition())
        // A further smooth scroll at the end, idled for three seconds, lets the list come to rest
        // and fetch the next page, bringing the total to 13.
        list.smoothScrollBy(0, 500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitUntil { adapter.data.size == 13 }

        // Someone else comments; pulling the list down reloads it from the first page.
        ServerCalls.api(CommentApi::class.java).postComment(ServerCalls.params(
            "play_type" to 1, "video_id" to 101, "content" to "新评论来了", "nickname" to "路人乙")).blockingFirst()
        list.scrollToPosition(0)
        ShadowLooper.idleMainLooper()
        // The pull goes to the swipe layout, not the list, because that layout handles refresh.
        pullDown(activity.findViewById(R.id.swipe_to_load_layout), 600)
        waitUntil { list.texts().firstOrNull() == "新评论来了" }
        // A refresh replaces the data with the first page, so the count goes back to 10 instead of
        // growing.
        assertEquals(10, adapter.data.size)
    }
}
