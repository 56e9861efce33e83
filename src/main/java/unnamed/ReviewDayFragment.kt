/*
 * Shows one day of a channel's programmes in a plain ListView. The channel and the day come from
 * the arguments that newInstance writes. onCreateView copies that day's programmes from
 * ChannelManager into epgs. The adapter colours each row by its programme's state and lets only
 * replayable rows post a replay event over EventBus.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import hjkdtv.moblie.R
import org.greenrobot.eventbus.EventBus

/**
 * A day of a live channel's programmes, as ChannelManager holds them: a programme that is over and
 * replayable plays back when tapped; the one on air is highlighted.
 */
class ReviewDayFragment : Fragment() {
    private val epgs = ArrayList<Epg>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The arguments must be set, as newInstance does; without them this line throws.
        val channel = arguments!!.getSerializable(KEY_CHANNEL) as Channel
        // When ChannelManager has no programmes for that day, the list stays empty.
        ChannelManager.getEpgsForDay(channel, arguments!!.getInt(KEY_DAY))?.let { epgs.addAll(it) }
        val list = ListView(context)
        list.adapter = EpgAdapter()
        return list
    }

    private inner class EpgAdapter : BaseAdapter() {
        override fun getCount() = epgs.size

        override fun getItem(position: Int) = epgs[position]

        override fun getItemId(position: Int) = epgs[position].id

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = (convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_review_epg, parent, false)) as TextView
            val epg = epgs[position]
            val status = ChannelManager.getEpgStatus(epg)
            val replayable = status == TabEventType.EpgState.getReplayState() && epg.isReplayable
            view.text = EpgTimeUtil.format(epg.startTime).substring(6) + "  " + epg.title
            // The on-air check comes first, so its colour wins over the replayable one. Every
            // other row gets channel_detail.
            view.setTextColor(resources.getColor(when {
                status == TabEventType.EpgState.currentStatus() -> R.color.theme_color
                replayable -> R.color.white
                else -> R.color.channel_detail
            }, null))
            // A null listener clears any listener a recycled row still carries, so rows that
            // cannot replay never react to taps.
            view.setOnClickListener(if (replayable) View.OnClickListener { EventBus.getDefault().post(BusEvent(393272, epg)) } else null)
            return view
        }
    }

    companion object {
        private const val KEY_CHANNEL = "channel"
        private const val KEY_DAY = "day"

        fun newInstance(channel: Channel, day: Int) = ReviewDayFragment().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_CHANNEL, channel)
                putInt(KEY_DAY, day)
            }
        }
    }
}
