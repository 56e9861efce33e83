/*
 * Supplies the fragments of the detail screen's tabbed pager, one per tab name. Each page's
 * fragment is chosen from its position, the channel's kind and the tab's name. Count and titles
 * come straight from the tab list given to the constructor.
 */
package unnamed

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.quavabex.types.ChannelInfo

/**
 * The detail screen's pages, one per tab name: the show's details (a video's with its episodes and
 * recommendations, a live channel's text), its comments, and its extra page. Each adapter makes its
 * own pages, so a screen that rebinds to another show (a recommendation, 换台) shows that show's.
 */
class DetailPagerAdapter(
    manager: FragmentManager,
    private val activity: Activity,
    private val tabNames: MutableList<String>,
    private val channel: Channel
) : FragmentStatePagerAdapter(manager) {

    override fun getCount() = tabNames.size

    override fun getPageTitle(position: Int): CharSequence = tabNames[position]

    /**
     * Position 0 is always the info page, the on-demand one for a ChannelVod. Later tabs are
     * matched by name: only the one equal to the interaction tab gets comments, and any other
     * becomes the channel info page built with true.
     */
    override fun getItem(position: Int): Fragment = when {
        position == 0 && channel is ChannelVod -> OndemandInfoFragment.newInstance(channel)
        position == 0 -> ChannelInfoFragment.newInstance(channel)
        tabNames[position] == TabNames.getInteractionTab() -> CommentsFragment.newInstance(commentTarget())
        else -> ChannelInfoFragment.newInstance(channel, true)
    }

    /**
     * What the comments are about: the item that plays, or the show when none is chosen yet.
     */
    private fun commentTarget() = ChannelInfo().also {
        it.playType = channel.playType
        it.showId = channel.showId
        it.showName = channel.showName
        // A videoId of 0 means none is chosen, so the show's id is used. For example, videoId 0
        // with showId 42 gives 42.
        it.videoId = if (channel.videoId != 0) channel.videoId else channel.showId
        it.videoName = channel.videoName ?: channel.showName
    }
}
