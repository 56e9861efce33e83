/*
 * Robolectric tests of the reservations screen, which groups reserved programmes by day in an
 * ExpandableListView. Reserves are written through ListsData.addReserve with times relative to now
 * or to fixed hours tomorrow. Each test starts the activity, waits for the group count and then
 * reads the laid-out rows. A row is either a day header TextView or a programme view with a title
 * and a channel. Manage mode, deletion and the live programme's play button are driven through
 * clicks and checked against DbBizService.getReserves.
 */
package com.quavabex.mine

import android.content.Intent
import android.database.DataSetObserver
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.TextView
import com.quavabex.mine.reserves.MyReservesActivity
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
import unnamed.DbBizService
import unnamed.ServerCalls
import unnamed.ServerCalls.waitUntil
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MyReservesActivityTest {
    private var controller: ActivityController<MyReservesActivity>? = null
    /**
     * Taken once, when the test instance is built, so every time in a test is measured from the
     * same instant.
     */
    private val now = System.currentTimeMillis()
    /**
     * One hour in milliseconds.
     */
    private val hour = 3_600_000L

    @Before
    fun setUp() {
        ServerCalls.start()
        ListsData.clear()
    }

    @After
    fun tearDown() {
        controller?.destroy()
    }

    private fun start(): MyReservesActivity {
        val intent = Intent().setClass(RuntimeEnvironment.getApplication(), MyReservesActivity::class.java)
        controller = Robolectric.buildActivity(MyReservesActivity::class.java, intent).setup()
        return controller!!.get()
    }

    private fun list(activity: MyReservesActivity) = activity.findViewById<ExpandableListView>(R.id.list)

    /** The rows on screen: a day's title, or a programme as "title|channel". */
    private fun rows(activity: MyReservesActivity): List<String> {
        val list = list(activity)
        // An ExpandableListView attaches its row views only when it is laid out. The 4000 pixel
        // height fits every header and programme these tests create.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return (0 until list.childCount).map { row(list.getChildAt(it)) }
    }

    /**
     * Day headers are plain TextViews, while programme rows are view groups holding tv_title and
     * tv_channel.
     */
    private fun row(view: View): String = if (view is TextView) view.text.toString()
        else view.findViewById<TextView>(R.id.tv_title).text.toString() + "|" +
            view.findViewById<TextView>(R.id.tv_channel).text

    private fun programmeRow(activity: MyReservesActivity, title: String): ViewGroup {
        rows(activity)
        val list = list(activity)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it !is TextView && it.findViewById<TextView>(R.id.tv_title).text == title } as ViewGroup
    }

    /**
     * Only hour and minute are set, so the seconds and milliseconds of the current time carry over
     * into the result.
     */
    private fun tomorrowAt(hourOfDay: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, hourOfDay)
        set(Calendar.MINUTE, 0)
    }.timeInMillis

    @Test
    fun reservedProgrammesListByDayAndTheLiveOnePlays() {
        ListsData.addReserve(3, 201, "星海卫视", "夜间剧场", tomorrowAt(21), tomorrowAt(22))
        // This reserve started 15 minutes ago and ends in 30 minutes, so it is live now.
        ListsData.addReserve(2, 202, "新闻频道", "午间新闻", now - hour / 4, now + hour / 2)
        ListsData.addReserve(1, 203, "电影频道", "早间电影", tomorrowAt(8), tomorrowAt(10))
        val activity = start()
        // Three reserves fall on two days, today and tomorrow, so two groups are shown.
        waitUntil { list(activity).expandableListAdapter.groupCount == 2 }

        val rows = rows(activity)
        // All groups are shown expanded: 2 day headers plus 3 programmes gives 5 rows.
        assertEquals(5, rows.size)
        assertTrue(rows[0].endsWith(unnamed.ReserveTimeFormatter.formatWeekday(now)))
        assertEquals(listOf("午间新闻|新闻频道"), rows.subList(1, 2))
        assertTrue(rows[2].endsWith(unnamed.ReserveTimeFormatter.formatWeekday(tomorrowAt(8))))
        // Inside a day, programmes are ordered by start time, so 08:00 comes before 21:00 whatever
        // the insertion order or ids.
        assertEquals(listOf("早间电影|电影频道", "夜间剧场|星海卫视"), rows.subList(3, 5))
        // Only a programme already under way shows a play button. Tomorrow's programmes hide it.
        assertEquals(View.GONE, programmeRow(activity, "早间电影").findViewById<View>(R.id.button_play).visibility)

        val play = programmeRow(activity, "午间新闻").findViewById<View>(R.id.button_play)
        assertEquals(View.VISIBLE, play.visibility)
        play.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.quavabex.play.PlayDetailActivity", started.component!!.className)
        val channel = started.getSerializableExtra("channel") as Channel
        assertEquals(202, channel.showId)
        // addReserve wrote the channel id 202 as the show id, and a reserve plays as playType 4.
        assertEquals(4, channel.playType)
    }

    @Test
    fun bindingTheRowsAsksForNoNewDataSetChange() {
        ListsData.addReserve(2, 202, "新闻频道", "午间新闻", now - hour / 4, now + hour / 2)
        ListsData.addReserve(1, 203, "电影频道", "早间电影", tomorrowAt(8), tomorrowAt(10))
        val activity = start()
        waitUntil { list(activity).expandableListAdapter.groupCount == 2 }
        var changes = 0
        // The observer is registered only after loading, so any change counted comes from binding
        // rows during the layout below.
        list(activity).expandableListAdapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() { changes++ }
        })
        // Two days, each with one programme, give four rows.
        assertEquals(4, rows(activity).size)
        assertEquals(0, changes)
    }

    @Test
    fun manageModeSelectsDeletesAndSaysWhenNothingIsChosen() {
        ListsData.addReserve(1, 203, "电影频道", "早间电影", tomorrowAt(8), tomorrowAt(10))
        ListsData.addReserve(2, 201, "星海卫视", "夜间剧场", tomorrowAt(21), tomorrowAt(22))
        val activity = start()
        // Both reserves are tomorrow, so they form a single group.
        waitUntil { list(activity).expandableListAdapter.groupCount == 1 }
        val manage = activity.findViewById<TextView>(R.id.text_right)
        manage.performClick()
        assertEquals(activity.getString(R.string.title_cancel), manage.text)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lyt_clear).visibility)

        activity.findViewById<View>(R.id.btn_delete).performClick()
        assertEquals(activity.getString(R.string.fav_btn_choose), ShadowToast.getTextOfLatestToast())

        val check = programmeRow(activity, "早间电影").findViewById<CheckBox>(R.id.item_del)
        assertEquals(View.VISIBLE, check.visibility)
        check.performClick()
        activity.findViewById<View>(R.id.btn_delete).performClick()
        // The deletion is awaited: what is left is one header and the remaining programme.
        waitUntil { rows(activity).size == 2 }
        assertEquals(listOf(2L), DbBizService.getReserves().map { it.id })
        // Leaving manage mode after a deletion turns the button text back to title_manager.
        assertEquals(activity.getString(R.string.title_manager), manage.text)

        manage.performClick()
        activity.findViewById<View>(R.id.btn_clear).performClick()
        // btn_clear followed by btn_delete removes every reserve, as the database check below
        // confirms.
        activity.findViewById<View>(R.id.btn_delete).performClick()
        waitUntil { rows(activity).isEmpty() }
        assertTrue(DbBizService.getReserves().isEmpty())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.img_nodate).visibility)
        // With nothing left, the no-data image shows and the manage button hides.
        assertEquals(View.GONE, manage.visibility)
    }
}
