package unnamed

import android.support.v4.app.Fragment

/**
 * The replay menu's pages: each is a day of a channel's programmes.
 */
object FragmentFactory {
    /**
     * day is the EPG day (ChannelManager.getEpgsForDay); position and vipAllowed are the pager's,
     * which the day list doesn't need.
     */
    fun createFragment(channel: Channel, day: Int, position: Int, review: Boolean, vipAllowed: Boolean): Fragment =
        ReviewDayFragment.newInstance(channel, day)
}
