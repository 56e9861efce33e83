/*
 * Opens the playing screen of show 105 as VideoPlayer.play does and checks the episode menu. The
 * menu's list, inside player_menus, holds one row per episode in ChannelManager.vodEpisodes, and
 * the playing row is pink. Tapping a row makes that episode the current channel and empties the
 * menu area. The controller is destroyed in finally, so a failed assertion still tears the screen
 * down.
 */
package com.quavabex.play

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hjkdtv.moblie.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.ChannelManager
import unnamed.PlaylistSection
import unnamed.ResourceHelper
import unnamed.ServerCalls
import unnamed.ServerCalls.waitUntil
import unnamed.VideoPlayer

@RunWith(RobolectricTestRunner::class)
class PlaylistSectionTest {

    @Test
    fun theEpisodePanelShowsTheEpisodesWithThePlayingOneInPinkAndPlaysTheOneChosen() {
        ServerCalls.start()
        val app = RuntimeEnvironment.getApplication()
        VideoPlayer.play(app, 105, 1, "test", 0)
        val screen = Robolectric.buildActivity(PlayDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        try {
            // The show's episodes as the player lists them once the screen's detail has loaded.
            waitUntil { screen.get().findViewById<TextView>(R.id.title_text).text.toString() == "熊猫的四季" }
            // Read only after the title shows, since the episode list arrives with the screen's
            // detail.
            val episodes = ChannelManager.vodEpisodes!!
            screen.get().findViewById<View>(R.id.menu_episodes).performClick()
            val area = screen.get().findViewById<ViewGroup>(R.id.player_menus)
            val rows = (area.getChildAt(0) as PlaylistSection).recyclerView
            // Lets the list lay out its rows; findViewByPosition returns only rows that are laid
            // out.
            ShadowLooper.idleMainLooper()
            fun row(i: Int) = rows.layoutManager!!.findViewByPosition(i) as TextView
            assertEquals(episodes.size, rows.adapter!!.itemCount)
            assertEquals(episodes[1].episode.title, row(1).text.toString())
            // Row 0 is the playing episode here, the only one drawn in main_pink.
            assertEquals(ResourceHelper.getColor(R.color.main_pink), row(0).currentTextColor)
            assertNotEquals(ResourceHelper.getColor(R.color.main_pink), row(1).currentTextColor)

            row(2).performClick()
            // The switch is done once the current channel's videoId equals the tapped episode's
            // episodeId.
            waitUntil { ChannelManager.getCurrentChannel().videoId.toLong() == episodes[2].episode.episodeId }
            // Choosing an episode removes the menu from player_menus.
            assertEquals(0, area.childCount)
        } finally {
            screen.pause().stop().destroy()
        }
    }
}
