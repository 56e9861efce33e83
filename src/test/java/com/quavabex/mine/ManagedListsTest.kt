/*
 * Robolectric tests of the favourites and play-history screens, driven through their views. Each
 * test seeds data through ListsData, DbBizService, ChannelManager or VideoPlayer. It starts an
 * activity and waits for the adapter to load, then reads row titles after forcing a layout. Manage
 * mode is exercised by clicking the right-hand title button, the row check boxes and the
 * select-all and delete buttons. setUp starts ServerCalls and clears the lists first, so every
 * test begins with empty records, favourites and reserves.
 */
package com.quavabex.mine

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.quavabex.mine.collection.CollectionActivity
import com.quavabex.mine.history.PlayHistoryActivity
import com.quavabex.play.PlayDetailActivity
import hjkdtv.moblie.R
import org.junit.After
import org.junit.Assert.assertEquals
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
import unnamed.Channel
import unnamed.ChannelLive
import unnamed.ChannelManager
import unnamed.DbBizService
import unnamed.ServerCalls
import unnamed.ServerCalls.waitUntil
import unnamed.VideoPlayer

@RunWith(RobolectricTestRunner::class)
class ManagedListsTest {
    /**
     * Every controller started by a test is kept here so that tearDown can take it through pause,
     * stop and destroy.
     */
    private val started = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        ServerCalls.start()
        ListsData.clear()
    }

    @After
    fun tearDown() = started.forEach { it.pause().stop().destroy() }

    /**
     * setup() drives the activity through create, start and resume before it is returned.
     */
    private fun <A : Activity> start(type: Class<A>): A {
        val intent = Intent().setClass(RuntimeEnvironment.getApplication(), type)
        val controller = Robolectric.buildActivity(type, intent).setup()
        started.add(controller)
        return controller.get()
    }

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.list)

    /** The titles of the rows on screen. */
    private fun titles(activity: Activity): List<String> {
        val list = list(activity)
        // A RecyclerView creates its row views only during layout. The 480 by 4000 pixel box is
        // tall enough for all the rows these tests use, including the twenty history rows, to be
        // attached as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        // Reads children in on-screen order, so the list matches the adapter order when no rows
        // are scrolled off.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    private fun row(activity: Activity, title: String): View {
        // Called only for its layout side effect, so that the children searched below exist.
        titles(activity)
        val list = list(activity)
        // first throws NoSuchElementException when no row carries the title, which fails the test.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title).text == title }
    }

    private fun manage(activity: Activity) = activity.findViewById<View>(R.id.text_right).performClick()

    private fun emptyShown(activity: Activity) = activity.findViewById<View>(R.id.empty).visibility == View.VISIBLE

    @Test
    fun favouritesListTheirVideosAndDeleteTheChosenOnes() {
        ListsData.addFavorite(101, 1, "山海长歌", "http://127.0.0.1:18080/img/101.jpg", 1_000)
        ListsData.addFavorite(201, 4, "星海卫视", "", 2_000)
        ListsData.addFavorite(102, 1, "江城往事", "http://127.0.0.1:18080/img/102.jpg", 3_000)
        val activity = start(CollectionActivity::class.java)
        // Three favourites are stored but only two appear. The one with content type 4 is not
        // listed by this screen.
        waitUntil { list(activity).adapter!!.itemCount == 2 }
        // The newest added (3_000) comes before the older one (1_000).
        assertEquals(listOf("江城往事", "山海长歌"), titles(activity))
        assertEquals(activity.getString(R.string.label_setting_fav),
            activity.findViewById<TextView>(R.id.title).text)

        manage(activity)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.manager_bottom).visibility)
        activity.findViewById<View>(R.id.btn_delete_selected).performClick()
        // Deleting while nothing is selected only shows this toast.
        assertEquals(activity.getString(R.string.fav_btn_choose), ShadowToast.getTextOfLatestToast())

        row(activity, "山海长歌").findViewById<CheckBox>(R.id.check).performClick()
        activity.findViewById<View>(R.id.btn_delete_selected).performClick()
        assertEquals(listOf("江城往事"), titles(activity))
        // Only the checked favourite is removed from the database. The type 4 favourite that was
        // never shown stays.
        assertEquals(listOf(102, 201), ListsData.favorites().map { it.contentId })
        // The manage bar hides again once a deletion is done, so the next step must reenter manage
        // mode.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.manager_bottom).visibility)

        manage(activity)
        activity.findViewById<View>(R.id.btn_select_all).performClick()
        activity.findViewById<View>(R.id.btn_delete_selected).performClick()
        assertTrue(titles(activity).isEmpty())
        // Select-all covers only the listed rows, so 201 still survives.
        assertEquals(listOf(201), ListsData.favorites().map { it.contentId })
        assertTrue(emptyShown(activity))
    }

    @Test
    fun theLastFavouriteDeletedStaysGoneWhenTheScreenComesBack() {
        ListsData.addFavorite(103, 1, "云端之上", "", 1_000)
        val activity = start(CollectionActivity::class.java)
        waitUntil { list(activity).adapter!!.itemCount == 1 }
        manage(activity)
        activity.findViewById<View>(R.id.btn_select_all).performClick()
        activity.findViewById<View>(R.id.btn_delete_selected).performClick()

        // Cycles the activity through stop and restart to check that the deletion is not undone
        // when the screen reloads.
        started.last().pause().stop().start().resume()
        assertTrue(titles(activity).isEmpty())
        assertTrue(emptyShown(activity))
    }

    @Test
    fun aFavouriteRowPlaysItsVideo() {
        ListsData.addFavorite(104, 1, "星河远航", "", 1_000)
        val activity = start(CollectionActivity::class.java)
        waitUntil { list(activity).adapter!!.itemCount == 1 }
        row(activity, "星河远航").findViewById<View>(R.id.item_container).performClick()
        // A row click starts an activity whose intent carries the Channel as the serializable
        // extra "channel".
        val channel = shadowOf(activity).nextStartedActivity.getSerializableExtra("channel") as Channel
        assertEquals(104, channel.showId)
        assertEquals(1, channel.playType)
    }

    @Test
    fun historyListsWhatWasPlayedNewestFirst() {
        // Channel 202 is played first and 201 last, so 201 is the newest record.
        for (id in listOf(202, 201)) {
            ChannelManager.selectChannel(ChannelLive().apply { showId = id; videoId = id })
            // Each selection is written to the records asynchronously, hence the wait before the
            // next one.
            waitUntil { DbBizService.getRecords(0, false).any { it.contentId == id } }
        }
        val activity = start(PlayHistoryActivity::class.java)
        waitUntil { list(activity).adapter!!.itemCount == 2 }
        assertEquals(listOf("星海卫视", "新闻频道"), titles(activity))

        row(activity, "新闻频道").performClick()
        val channel = shadowOf(activity).nextStartedActivity.getSerializableExtra("channel") as Channel
        assertEquals(202, channel.showId)
        // The channel from a live channel's history row replays with playType 4, unlike the 1 used
        // for shows.
        assertEquals(4, channel.playType)
    }

    @Test
    fun aPlayedEpisodeIsKeptUnderItsShowAndItsRowReplaysTheShow() {
        val app = RuntimeEnvironment.getApplication()
        VideoPlayer.play(app, 102, 1, "test", 0)
        // VideoPlayer.play only records a started intent. That intent is used to build the
        // PlayDetailActivity which writes the history record.
        started.add(Robolectric.buildActivity(PlayDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup())
        waitUntil { DbBizService.getRecords(0, false).any { it.contentId == 102 } }
        val activity = start(PlayHistoryActivity::class.java)
        waitUntil { list(activity).adapter!!.itemCount == 1 }
        val row = row(activity, "江城往事")
        // The episode number goes into the last_paly_episode format string, so episode 1 is shown
        // as "1".
        assertEquals(activity.getString(R.string.last_paly_episode, "1"), row.findViewById<TextView>(R.id.last_episode).text)
        row.performClick()
        val channel = shadowOf(activity).nextStartedActivity.getSerializableExtra("channel") as Channel
        assertEquals(102, channel.showId)
        assertEquals(1, channel.playType)
    }

    @Test
    fun historyKeepsTwentyAndDeletesTheChosenOnes() {
        for (i in 1..22) {
            // Record i is stamped i * 1_000, so 节目22 is the newest and 节目1 the oldest.
            DbBizService.insertRecord(1000 + i, 1, "节目$i", i * 1_000L)
        }
        val activity = start(PlayHistoryActivity::class.java)
        // The screen trims the stored history as well as the list. The wait covers both the
        // adapter and the database reaching twenty.
        waitUntil { list(activity).adapter!!.itemCount == 20 && DbBizService.getRecords(0, false).size == 20 }
        // Of 22 records, the two oldest (节目1 and 节目2) are dropped and the rest come newest first,
        // 22 down to 3.
        assertEquals((22 downTo 3).map { "节目$it" }, DbBizService.getRecords(0, false).map { it.lastPlayInfo })
        assertEquals("节目22", titles(activity).first())

        manage(activity)
        // In manage mode a row click toggles its selection instead of playing it.
        row(activity, "节目22").performClick()
        row(activity, "节目21").performClick()
        activity.findViewById<View>(R.id.btn_delete_selected).performClick()
        assertEquals(18, list(activity).adapter!!.itemCount)
        // Deleting 1022 and 1021 leaves content ids 1020 down to 1003, that is 18 rows.
        assertEquals((20 downTo 3).map { 1000 + it }, DbBizService.getRecords(0, false).map { it.contentId })
        // After a deletion the right-hand button reads title_manager again, so manage mode has
        // been left.
        assertEquals(activity.getString(R.string.title_manager),
            activity.findViewById<TextView>(R.id.text_right).text)
    }

    @Test
    fun aRowThatShowedAnEpisodeShowsNoneForARecordWithout() {
        DbBizService.insertRecord(1001, 1, "节目B", 1_000L)
        // A play info of "节目A-3" is shown as title 节目A with episode 3. "节目B" has no suffix and
        // shows no episode.
        DbBizService.insertRecord(1002, 1, "节目A-3", 2_000L)
        val activity = start(PlayHistoryActivity::class.java)
        waitUntil { list(activity).adapter!!.itemCount == 2 }
        assertEquals(activity.getString(R.string.last_paly_episode, "3"),
            row(activity, "节目A").findViewById<TextView>(R.id.last_episode).text)

        manage(activity)
        row(activity, "节目A").performClick()
        activity.findViewById<View>(R.id.btn_delete_selected).performClick()
        // After 节目A is deleted, a row view that showed an episode can be reused for 节目B. The
        // episode text must be hidden again rather than left as it was.
        assertEquals(View.GONE, row(activity, "节目B").findViewById<View>(R.id.last_episode).visibility)
    }

    @Test
    fun anEmptyHistoryShowsItsEmptyState() {
        val activity = start(PlayHistoryActivity::class.java)
        // The wait also covers the empty view, which can turn visible after the adapter is already
        // empty.
        waitUntil { list(activity).adapter!!.itemCount == 0 && emptyShown(activity) }
        assertEquals(activity.getString(R.string.no_record_info), activity.findViewById<TextView>(R.id.empty).text)
    }
}
