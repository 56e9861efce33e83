/*
 * Robolectric tests of downloading episodes and of the download centre. The tests open episode
 * lists from DownloadMoreActivity or the play screen's downloads panel and tap rows to create
 * tasks. They watch the tasks held by the DownloadManager singleton until the tasks reach status
 * 6. They then check the stored file, the database copy, the centre's album and task lists,
 * edit-mode deletion and playback from the device. Network type and the "mobile_download"
 * preference are set through Robolectric shadows to steer the mobile-network paths.
 */
package com.quavabex.mine.download

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import hjkdtv.moblie.R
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import com.quavabex.main.MainActivity
import com.quavabex.play.PlayDetailActivity
import unnamed.Album
import unnamed.DbBizService
import unnamed.DownloadChannel
import unnamed.DownloadListPresenter
import unnamed.DownloadManager
import unnamed.DownloadSettings
import unnamed.DownloadTask
import unnamed.ServerCalls
import unnamed.ServerCalls.waitUntil
import unnamed.VideoPlayer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    /**
     * Read on each use, so the application Robolectric provides to the current test is always the
     * one used.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every activity controller a test builds is destroyed after it.
     */
    private val started = ArrayList<ActivityController<*>>()

    @Before
    fun startServer() {
        ServerCalls.start()
        // Each test starts on Wi-Fi. Tests that need a mobile network switch to it themselves.
        network(ConnectivityManager.TYPE_WIFI)
    }

    @After
    fun closeScreensAndForgetDownloads() {
        started.forEach { it.destroy() }
        // DownloadManager is a singleton and keeps its tasks between tests, so every task is
        // removed here.
        DownloadManager.getInstance().tasks.forEach { DownloadManager.getInstance().removeTask(it) }
    }

    private fun network(type: Int) {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Replaces the active network that ConnectivityManager reports with a connected one of the
        // given type.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            type, 0, true, NetworkInfo.State.CONNECTED))
    }

    /**
     * Runs main-looper work posted during the next 50 milliseconds, such as adapter refreshes
     * after a task changes.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** The episodes of show 山海长歌 (101), as the download centre's "download more" opens them. */
    private fun episodes(): RecyclerView {
        val album = Album().apply { setAlbumId(101); setTitle("山海长歌") }
        val intent = Intent(app, DownloadMoreActivity::class.java).putExtra("channel", DownloadChannel(album))
        val controller = Robolectric.buildActivity(DownloadMoreActivity::class.java, intent).setup()
        started.add(controller)
        // The screen's content root holds a DownloadListPresenter whose RecyclerView lists the
        // episodes.
        val list = (controller.get().findViewById<View>(android.R.id.content) as android.view.ViewGroup)
            .getChildAt(0).let { (it as unnamed.DownloadListPresenter).getRecyclerView() }
        // Album 101 is served with six episodes. Waiting for all six ensures the list is loaded
        // before rows are tapped.
        waitUntil { list.adapter!!.itemCount == 6 }
        settle()
        return list
    }

    private fun row(list: RecyclerView, position: Int): View {
        // A measure spec of 0 is UNSPECIFIED with size 0. The layout at 1080 by 1920 then attaches
        // the holders for the visible positions.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The !! fails the test if the position has no attached holder after this layout.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Returns null while no task for the video exists.
     */
    private fun task(videoId: Int) = DownloadManager.getInstance().tasks.firstOrNull { it.videoId == videoId }

    private fun downloadEpisode(list: RecyclerView, position: Int, videoId: Int): DownloadTask {
        row(list, position).performClick()
        // Waits until the task reaches status 6, after which these tests find its file complete.
        // settle then lets the list redraw the row.
        waitUntil { task(videoId)?.status == 6 }
        settle()
        return task(videoId)!!
    }

    @Test
    fun anEpisodeTappedIsQueuedDownloadedIntoStorageAndShownDone() {
        val list = episodes()
        assertTrue(row(list, 0).findViewById<TextView>(R.id.episode_title).text.isNotEmpty())
        row(list, 0).performClick()
        // Straight after the tap the task already exists, in status 2 or 3, before the download
        // ends.
        assertTrue(task(10101)!!.status in 2..3)
        waitUntil { task(10101)?.status == 6 }
        settle()

        val done = task(10101)!!
        val file = File(done.filePath)
        assertTrue(file.path.startsWith(DownloadSettings.downloadDir().path))
        // The stored download is a playlist text file.
        assertTrue(file.readText().startsWith("#EXTM3U"))
        // totalSize matches the bytes written.
        assertEquals(file.length(), done.totalSize)
        assertEquals(6, DbBizService.loadDownloadTasks().single { it.videoId == 10101 }.status)
        // Drawables are compared through the resource id each was created from, because the two
        // objects differ.
        assertEquals(shadowOf(app.getDrawable(R.drawable.icn_download_complete)).createdFromResId,
            shadowOf(row(list, 0).findViewById<android.widget.ImageView>(R.id.download_icon).drawable).createdFromResId)
    }

    @Test
    fun onAMobileNetworkAnEpisodeDownloadsOnlyOnceAllowed() {
        network(ConnectivityManager.TYPE_MOBILE)
        val list = episodes()
        row(list, 1).performClick()
        // On a mobile network, without the preference set, the tap opens a confirmation dialog and
        // creates no task.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(null, task(10102))
        // The negative button declines, and still no task is made.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(null, task(10102))

        // With mobile_download set in the "settings" preferences, the same tap goes on to finish
        // the download.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("mobile_download", true).commit()
        row(list, 1).performClick()
        waitUntil { task(10102)?.status == 6 }
    }

    private fun centre(): DownloadListActivity {
        val controller = Robolectric.buildActivity(DownloadListActivity::class.java,
            Intent(app, DownloadListActivity::class.java)).setup()
        started.add(controller)
        settle()
        return controller.get()
    }

    /**
     * Collects the text of visible TextViews depth first, so hidden labels do not count.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE) listOf(view.text.toString()) else emptyList()
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theCentreListsAlbumsWithSpaceUsedPausesResumesAndPlaysATask() {
        val list = episodes()
        downloadEpisode(list, 0, 10101)
        // A second episode waits, paused, in the unfinished album.
        row(list, 2).performClick()
        DownloadManager.getInstance().pause(task(10103)!!)

        val centre = centre()
        val albums = centre.findViewById<RecyclerView>(R.id.album_container)
        // The finished and the unfinished downloads of the same show are shown as two separate
        // album entries.
        assertEquals(2, albums.adapter!!.itemCount)
        val space = centre.findViewById<TextView>(R.id.space_text).text.toString()
        // The space label follows the pattern used and total, "已用 … / 共 …".
        assertTrue(space, space.matches(Regex("已用 .+ / 共 .+")))

        // The unfinished album opens on its task; a tap resumes it and it completes.
        row(albums, 0).findViewById<View>(R.id.con).performClick()
        val tasks = centre.findViewById<RecyclerView>(R.id.list_view)
        assertEquals(View.VISIBLE, tasks.visibility)
        // The paused task's row shows the paused text, and tapping it resumes the task.
        assertTrue(texts(row(tasks, 1)).contains("暂停缓存"))
        row(tasks, 1).findViewById<View>(R.id.con).performClick()
        assertTrue(task(10103)!!.status in 2..3)
        waitUntil { task(10103)?.status == 6 }
        settle()

        // Back on the albums, the show's album holds both; its episode plays from the device.
        centre.findViewById<View>(R.id.btn_back).performClick()
        // Once both tasks are finished, they merge into a single album.
        assertEquals(1, albums.adapter!!.itemCount)
        row(albums, 0).findViewById<View>(R.id.con).performClick()
        assertEquals(3, tasks.adapter!!.itemCount)
        row(tasks, 1).findViewById<View>(R.id.con).performClick()
        val play = shadowOf(centre).nextStartedActivity
        assertEquals("com.quavabex.play.PlayDetailActivity", play.component!!.className)
        assertEquals(10101, (play.getSerializableExtra("channel") as unnamed.Channel).videoId)
        // The URLs registered for playing video 10101 are just the downloaded file's URI, so
        // playback comes from the device.
        assertEquals(listOf(android.net.Uri.fromFile(File(task(10101)!!.filePath)).toString()),
            com.quavabex.StarsChinaTvApplication.getInstance().getUrls(10101)!!.map { it.id })
    }

    @Test
    fun onAMobileNetworkAPausedDownloadWhoseLinkExpiredResumesWithAFreshOne() {
        row(episodes(), 2).performClick()
        DownloadManager.getInstance().pause(task(10103)!!)
        // Sets the link's expires parameter to 1, so the stored URL is out of date when the task
        // resumes.
        task(10103)!!.setUrl(task(10103)!!.url().replace(Regex("expires=\\d+"), "expires=1"))
        network(ConnectivityManager.TYPE_MOBILE)
        // Downloads are allowed on mobile, so resuming proceeds without a dialog and has to get a
        // working link to reach status 6.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("mobile_download", true).commit()

        val centre = centre()
        row(centre.findViewById(R.id.album_container), 0).findViewById<View>(R.id.con).performClick()
        row(centre.findViewById(R.id.list_view), 1).findViewById<View>(R.id.con).performClick()
        waitUntil { task(10103)?.status == 6 }
    }

    @Test
    fun downloadsRemovedElsewhereLeaveTheCentreEmptyWhenItComesBack() {
        downloadEpisode(episodes(), 0, 10101)
        val centre = centre()
        val albums = centre.findViewById<RecyclerView>(R.id.album_container)
        assertEquals(1, albums.adapter!!.itemCount)
        row(albums, 0).findViewById<View>(R.id.con).performClick()
        val tasks = centre.findViewById<RecyclerView>(R.id.list_view)
        val shown = tasks.adapter!!.itemCount
        // The task is removed directly through DownloadManager, outside the centre's own views.
        DownloadManager.getInstance().removeTask(task(10101)!!)
        // The centre refreshes both of its lists when it resumes.
        started.last().pause().resume()
        assertEquals(0, albums.adapter!!.itemCount)
        // The album's tasks, open when the centre came back, list the removed one no more.
        assertEquals(shown - 1, tasks.adapter!!.itemCount)
        assertEquals(View.VISIBLE, centre.findViewById<View>(R.id.img_nodate).visibility)
    }

    @Test
    fun editModeSelectsAllAndDeletesTheChosenDownloadsAndTheirFiles() {
        val list = episodes()
        val first = downloadEpisode(list, 0, 10101)
        downloadEpisode(list, 1, 10102)
        val centre = centre()
        val albums = centre.findViewById<RecyclerView>(R.id.album_container)
        row(albums, 0).findViewById<View>(R.id.con).performClick()
        val tasks = centre.findViewById<RecyclerView>(R.id.list_view)

        centre.findViewById<View>(R.id.text_right).performClick()
        // Entering edit mode changes the right-hand button to "取消".
        assertEquals("取消", centre.findViewById<TextView>(R.id.text_right).text.toString())
        // clear_button checks every task row shown, rows 1 and 2 here.
        centre.findViewById<View>(R.id.clear_button).performClick()
        settle()
        assertTrue((1..2).all { row(tasks, it).findViewById<android.widget.CheckBox>(R.id.item_act_dcl_delCheck).isChecked })
        // Unchecks 10102, leaving only 10101 to delete.
        row(tasks, 2).findViewById<android.widget.CheckBox>(R.id.item_act_dcl_delCheck).performClick()
        centre.findViewById<View>(R.id.delete_button).performClick()
        settle()

        assertEquals(listOf(10102), DownloadManager.getInstance().tasks.map { it.videoId })
        // Deleting a task also removes its file and its database row.
        assertFalse(File(first.filePath).exists())
        assertEquals(listOf(10102), DbBizService.loadDownloadTasks().map { it.videoId })
        // Two items remain in the task list after one of the two tasks is deleted.
        assertEquals(2, tasks.adapter!!.itemCount)

        // The last album deleted leaves the list empty, with its no-data text.
        centre.findViewById<View>(R.id.btn_back).performClick()
        centre.findViewById<View>(R.id.text_right).performClick()
        centre.findViewById<View>(R.id.clear_button).performClick()
        // Selects and deletes the one remaining album, the 10102 download.
        centre.findViewById<View>(R.id.delete_button).performClick()
        settle()
        assertEquals(0, albums.adapter!!.itemCount)
        assertEquals(View.VISIBLE, centre.findViewById<View>(R.id.img_nodate).visibility)
    }

    @Test
    fun thePlayingScreensDownloadPanelDownloadsANewShowsEpisodeAndRefusesOneThatMayNotBe() {
        // Show 107 has no task at the start, so the album seen later can only come from this test.
        assertTrue(DownloadManager.getInstance().tasks.none { it.showId == 107 })
        VideoPlayer.play(app, 107, 1, "test", 0)
        val screen = Robolectric.buildActivity(PlayDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        started.add(screen)
        // The title appears once the play screen has loaded the show.
        waitUntil { screen.get().findViewById<TextView>(R.id.title_text).text.toString() == "深海探秘" }
        screen.get().findViewById<View>(R.id.menu_downloads).performClick()
        // The downloads menu puts a DownloadListPresenter as the first child of player_menus.
        val list = (screen.get().findViewById<android.view.ViewGroup>(R.id.player_menus).getChildAt(0) as DownloadListPresenter).getRecyclerView()
        waitUntil { list.adapter!!.itemCount == 2 }
        settle()
        row(list, 1).performClick()
        // The second episode may not be downloaded: the tap shows this toast and creates no task.
        assertEquals("该影片禁止下载", ShadowToast.getTextOfLatestToast())
        assertEquals(null, task(10702))
        downloadEpisode(list, 0, 10701)

        // The new show's album appears in the download centre.
        val albums = centre().findViewById<RecyclerView>(R.id.album_container)
        assertEquals("深海探秘", row(albums, 0).findViewById<TextView>(R.id.item_album_name).text.toString())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started.add(it) }.get()
        val bar = main.findViewById<android.widget.LinearLayout>(R.id.bottom_tabs)
        waitUntil { bar.childCount > 6 }
        // Child 6 of the bottom bar opens the page holding mine_download_list, which is waited for
        // because the tabs are added after setup.
        bar.getChildAt(6).performClick()
        val mine = main.findViewById<RecyclerView>(R.id.mine_download_list)
        // The download also appears first in that page's download list.
        assertEquals("深海探秘", row(mine, 0).findViewById<TextView>(R.id.download_name).text.toString())
    }
}
