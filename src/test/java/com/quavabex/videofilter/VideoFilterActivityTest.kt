/*
 * Tests VideoFilterActivity against the server ServerCalls starts: tag chips, filtering, sorting,
 * paging, cards and leaving the bus. start builds the screen with a category id and a tab name, as
 * a routed link opens it. Tests wait until the grid's adapter holds exactly the titles expected,
 * then settle the main looper for 500 ms so bindings, layouts and smooth scrolls finish. Chips are
 * found by label in two containers: hold_tags_container holds the category, filter_tags_container
 * the filter rows. Every controller is kept so closeScreens destroys the ones still alive.
 */
package com.quavabex.videofilter

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.quavabex.search.SearchActivity
import com.quavabex.service.response.RspConfig
import hjkdtv.moblie.R
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import unnamed.ChannelRepository
import unnamed.EventMessage
import unnamed.ScoredFeed
import unnamed.ServerCalls
import unnamed.FilterApi
import unnamed.ServerCalls.api
import unnamed.ServerCalls.params
import unnamed.ServerCalls.waitUntil
import unnamed.VideoCardBinding
import unnamed.VideoFilterFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoFilterActivityTest {
    /**
     * Controllers of all screens built; aClosedScreenLeavesTheBus destroys its own first.
     */
    private val started = ArrayList<ActivityController<VideoFilterActivity>>()

    @Before
    fun startServer() {
        ServerCalls.start()
    }

    @After
    fun closeScreens() {
        // Skips screens already destroyed, so none is destroyed twice.
        started.forEach { if (!it.get().isDestroyed) it.destroy() }
    }

    /** The screen as SchemeRouter opens it for cibn://library?category_id=N&title=T. */
    private fun start(category: Int, name: String): VideoFilterActivity {
        // Category id and tab name travel as the tabletCategoryId and tabName extras.
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoFilterActivity::class.java)
            .putExtra("tabletCategoryId", category)
            .putExtra("tabName", name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val controller = Robolectric.buildActivity(VideoFilterActivity::class.java, intent).setup()
        started.add(controller)
        settle()
        return controller.get()
    }

    /** Runs what is due on the main looper, bindings' frames, layouts and scrolls included. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun grid(activity: VideoFilterActivity) = activity.findViewById<RecyclerView>(R.id.swipe_target)

    private fun videos(activity: VideoFilterActivity): List<String> {
        val adapter = grid(activity).adapter as unnamed.FilteredVideoAdapter
        // Titles come from the adapter's items, not from views, so cards not laid out still count.
        return (0 until adapter.itemCount).map { (adapter.getItem(it) as ScoredFeed).title }
    }

    private fun waitForVideos(activity: VideoFilterActivity, titles: List<String>) {
        // The whole list must match, order and length included, so a sort is checked by order,
        // e.g. two titles swapping places.
        waitUntil { videos(activity) == titles }
        settle()
    }

    /** The labels of each tag row of the container, row by row. */
    private fun rows(activity: VideoFilterActivity, container: Int): List<List<String>> {
        // Each child of the container is one tag row, a RecyclerView of chips.
        val rows = activity.findViewById<LinearLayout>(container)
        return (0 until rows.childCount).map { i ->
            val row = rows.getChildAt(i) as RecyclerView
            (0 until row.childCount).map { (row.getChildAt(it).findViewById<TextView>(R.id.label)).text.toString() }
        }
    }

    private fun chip(activity: VideoFilterActivity, container: Int, label: String): View {
        val rows = activity.findViewById<LinearLayout>(container)
        // The first chip with label across all rows wins; first throws if none matches.
        return (0 until rows.childCount).map { rows.getChildAt(it) as RecyclerView }
            .flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) } }
            .first { it.findViewById<TextView>(R.id.label).text.toString() == label }
    }

    private fun tap(activity: VideoFilterActivity, container: Int, label: String) {
        chip(activity, container, label).performClick()
        settle()
    }

    /**
     * Only laid-out positions have a holder, so the !! fails for a card off screen.
     */
    private fun card(activity: VideoFilterActivity, position: Int): View =
        grid(activity).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun aCategoryShowsItsTagsAndTheFirstPageOfItsVideos() {
        val activity = start(2, "电影")
        waitForVideos(activity, listOf("云端之上", "星河远航"))

        // The hold row holds just the category chip.
        assertEquals(listOf(listOf("电影")), rows(activity, R.id.hold_tags_container))
        // Each filter row starts with the row's own name, which stands for all of that row.
        assertEquals(listOf(
            listOf("排序", "最新", "评分"),
            listOf("类型", "剧情", "灾难", "科幻", "喜剧"),
            listOf("地区", "中国大陆", "中国台湾"),
            listOf("年份", "2024", "2022", "2020")), rows(activity, R.id.filter_tags_container))
        val first = card(activity, 0)
        assertEquals("云端之上", first.findViewById<TextView>(R.id.title).text.toString())
        // The screen's title bar shows the app name, not the tab name passed in.
        assertEquals(activity.getString(R.string.app_name), activity.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun aTagNarrowsTheVideosAndASortOrdersThem() {
        val activity = start(2, "电影")
        waitForVideos(activity, listOf("云端之上", "星河远航"))

        // Choosing a type narrows two videos to one.
        tap(activity, R.id.filter_tags_container, "科幻")
        waitForVideos(activity, listOf("星河远航"))

        // A row's first tag, named after the row, is "all".
        tap(activity, R.id.filter_tags_container, "类型")
        waitForVideos(activity, listOf("云端之上", "星河远航"))
        // The sort chip reverses the two videos' order.
        tap(activity, R.id.filter_tags_container, "评分")
        waitForVideos(activity, listOf("星河远航", "云端之上"))
    }

    @Test
    fun aSortChosenWhileVideosLoadShowsOnlyTheSortedVideos() {
        val activity = start(2, "电影")
        waitForVideos(activity, listOf("云端之上", "星河远航"))

        // "All" asks for the videos again; their answer is back but not yet handled when the
        // sort is chosen.
        chip(activity, R.id.filter_tags_container, "类型").performClick()
        // Sleeping instead of settling leaves the main looper unrun, so the answer waits unhandled
        // while the sort is chosen.
        Thread.sleep(500)
        chip(activity, R.id.filter_tags_container, "评分").performClick()
        // Only the sorted list may show, not the unsorted answer handled after it.
        waitForVideos(activity, listOf("星河远航", "云端之上"))
    }

    @Test
    fun anotherCategoryShowsItsOwnTagsAndVideos() {
        val activity = start(2, "电影")
        waitForVideos(activity, listOf("云端之上", "星河远航"))
        // As the video library tab hosts it: one chip a category.
        val pages = RspConfig.DataBean.PagesBean()
        pages.pages = listOf(2 to "电影", 3 to "纪录片").map { (id, name) ->
            RspConfig.DataBean.PagesBean().apply { this.name = name; url = "cibn://library?category_id=$id&title=$name" }
        }
        val tab = VideoFilterFragment()
        tab.arguments = android.os.Bundle().apply { putSerializable(ChannelRepository.pagesKey(), pages) }
        // commitNow attaches the fragment before the wait.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, tab).commitNow()
        waitForVideos(activity, listOf("云端之上", "星河远航"))

        // Another category chip reloads both the filter rows and the videos.
        tap(activity, R.id.hold_tags_container, "纪录片")
        waitForVideos(activity, listOf("熊猫的四季", "深海探秘"))
        // The type row now holds that category's types.
        assertEquals(listOf("类型", "纪录片", "自然", "科学"), rows(activity, R.id.filter_tags_container)[1])
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageThenSaysThereIsNoMore() {
        val activity = start(2, "电影")
        waitForVideos(activity, listOf("云端之上", "星河远航"))

        // Scrolling far past the two cards reaches the end, which asks for the next page.
        grid(activity).smoothScrollBy(0, 2000)
        waitForVideos(activity, listOf("云端之上", "星河远航", "小城故事"))

        // At the end again with no further page, the footer says so and the list stays at 3.
        grid(activity).smoothScrollBy(0, 2000)
        settle()
        val footer = activity.findViewById<TextView>(R.id.swipe_load_more_footer)
        assertTrue(footer.isShown)
        assertEquals(activity.getString(R.string.filter_no_more), footer.text.toString())
        assertEquals(3, videos(activity).size)
    }

    @Test
    fun aFilterWithoutMatchesSaysSo() {
        val activity = start(2, "电影")
        waitForVideos(activity, listOf("云端之上", "星河远航"))

        tap(activity, R.id.filter_tags_container, "灾难")
        // One tag leaves one video; adding a region with none left empties the result.
        waitForVideos(activity, listOf("云端之上"))
        tap(activity, R.id.filter_tags_container, "中国台湾")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals(activity.getString(R.string.no_video_after_filter), ShadowToast.getTextOfLatestToast())
        // With nothing matching, a toast says so and the list's layout is hidden.
        assertFalse(activity.findViewById<View>(R.id.swipeToLoadLayout).isShown)
    }

    @Test
    fun aFailedNextPageKeepsTheVideosShown() {
        val activity = start(2, "电影")
        waitForVideos(activity, listOf("云端之上", "星河远航"))

        // What the request's error consumer posts.
        EventBus.getDefault().post(EventMessage<Any>("no_videos"))
        settle()

        assertTrue(activity.findViewById<View>(R.id.swipeToLoadLayout).isShown)
        // The failure leaves both videos in place.
        assertEquals(2, videos(activity).size)
    }

    @Test
    fun aCardShowsItsCoverAndABadgeOnlyForAVideoWithActors() {
        val activity = start(1, "电视剧")
        waitForVideos(activity, listOf("山海长歌", "江城往事"))
        val first = card(activity, 0)
        // The badge joins the video's actors with a space.
        assertEquals("林清和 苏晚晴", first.findViewById<TextView>(R.id.badge).text.toString())
        assertTrue(first.findViewById<View>(R.id.badge).isShown)

        // The tag reloads the grid, so the first card is rebound to a video without actors.
        tap(activity, R.id.filter_tags_container, "都市")
        waitForVideos(activity, listOf("江城往事"))

        val recycled = card(activity, 0)
        // A rebound card hides a badge it showed before.
        assertFalse(recycled.findViewById<View>(R.id.badge).isShown)
        // The cover is loaded from the video's thumb, the card's coverUrl.
        val binding = DataBindingUtil.getBinding<VideoCardBinding>(recycled)!!
        // coverUrl is an observable field on the card's view model.
        assertEquals("http://127.0.0.1:18080/img/video/102_x.jpg", binding.viewModel.coverUrl.get())
    }

    @Test
    fun tappingACardPlaysItsVideo() {
        val activity = start(2, "电影")
        waitForVideos(activity, listOf("云端之上", "星河远航"))

        // The second card, whose video is show 104.
        card(activity, 1).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.quavabex.play.PlayDetailActivity", intent.component!!.className)
        assertEquals(104, (intent.getSerializableExtra("channel") as unnamed.Channel).showId)
    }

    @Test
    fun theSearchButtonOpensSearch() {
        val activity = start(2, "电影")
        activity.findViewById<View>(R.id.search_button).performClick()

        assertEquals(SearchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aClosedScreenLeavesTheBus() {
        val activity = start(2, "电影")
        waitForVideos(activity, listOf("云端之上", "星河远航"))
        val shown = grid(activity).adapter!!
        // A real page of another tab, fetched directly, to post after the screen is gone.
        val page = api(FilterApi::class.java).fetchFilterResult(params("tab_id" to 3)).blockingFirst()

        // Destroyed before the post, so the screen should no longer be on the bus.
        started.single().destroy()
        EventBus.getDefault().post(EventMessage("on_videos_response", page))
        settle()

        // The adapter taken before destroying still holds 2, so the posted page reached no screen.
        assertEquals(2, shown.itemCount)
    }
}
