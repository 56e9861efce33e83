package com.quavabex.play

import android.app.Activity
import android.widget.TextView
import hjkdtv.moblie.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.ChannelManager
import unnamed.ChannelVod
import unnamed.Episode
import unnamed.PlaylistSection
import unnamed.ResourceHelper
import unnamed.ServerCalls
import unnamed.ServerCalls.waitUntil
import unnamed.VideoPlayer

@RunWith(RobolectricTestRunner::class)
class PlaylistSectionTest {

    @Test
    fun playlistShowsTheEpisodesWithThePlayingOneInPinkAndPlaysTheOneChosen() {
        ServerCalls.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The show's episodes as the player lists them once its detail has loaded.
        VideoPlayer.play(activity, 105, 1, "test", 0)
        Robolectric.buildActivity(PlayDetailActivity::class.java,
            org.robolectric.Shadows.shadowOf(activity).nextStartedActivity).setup()
        waitUntil { ChannelManager.vodEpisodes?.firstOrNull()?.showId == 105 }
        val episodes = ChannelManager.vodEpisodes!!
        val playing = episodes[0].episode.episodeId

        val playlist = PlaylistSection(activity)
        activity.setContentView(playlist)
        playlist.updateData(episodes, playing)
        ShadowLooper.idleMainLooper()
        val rows = playlist.recyclerView
        fun row(i: Int) = rows.layoutManager!!.findViewByPosition(i) as TextView
        assertEquals(episodes.size, rows.adapter!!.itemCount)
        assertEquals(episodes[1].episode.title, row(1).text.toString())
        assertEquals(ResourceHelper.getColor(R.color.main_pink), row(0).currentTextColor)
        assertNotEquals(ResourceHelper.getColor(R.color.main_pink), row(1).currentTextColor)

        row(2).performClick()
        waitUntil { ChannelManager.getCurrentChannel().videoId.toLong() == episodes[2].episode.episodeId }
    }
}
