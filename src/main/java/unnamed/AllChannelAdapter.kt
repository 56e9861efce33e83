/*
 * Feeds an ExpandableListView from two parallel arrays, where channels[i] holds the channels of
 * the area areas[i]. A null array, or a missing group row, counts as zero items, so the list shows
 * nothing instead of failing. Each channel row compares its videoId with the mutable channel
 * property and draws the match in the theme colour. A caller that changes channel must redraw the
 * list for the highlight to move. A tap posts two EventBus events carrying the tapped channel, the
 * codes 5242883 and then 393271.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.quavabex.types.ChannelInfo
import hjkdtv.moblie.R
import org.greenrobot.eventbus.EventBus

/**
 * All live channels grouped by area: an area's name heads its channels, each with its programme on
 * air; the channel playing is highlighted, and a tap plays a channel as the other channel lists do.
 */
class AllChannelAdapter(private val context: Context, private val areas: Array<StringHolder?>?,
                        private val channels: Array<Array<ChannelLive?>?>?, var channel: ChannelInfo) :
    BaseExpandableListAdapter() {

    override fun getGroupCount() = areas?.size ?: 0

    /**
     * getOrNull gives null for a group past the end of channels, so that group reports 0 children.
     * With 3 areas and 2 channel rows, group 2 is empty.
     */
    override fun getChildrenCount(groupPosition: Int) = channels?.getOrNull(groupPosition)?.size ?: 0

    override fun getGroup(groupPosition: Int): StringHolder? = areas?.get(groupPosition)

    override fun getChild(groupPosition: Int, childPosition: Int): ChannelLive? =
        channels?.getOrNull(groupPosition)?.get(childPosition)

    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    /**
     * Child ids repeat across groups, which is allowed because hasStableIds returns false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    override fun hasStableIds() = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled view when there is one. Every field is set again below, so no
        // earlier row's text or colour is left behind.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_area, parent, false)
        view.findViewById<TextView>(R.id.area).text = getGroup(groupPosition)?.string
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_channel_detail, parent, false)
        val name = view.findViewById<TextView>(R.id.channel_name)
        val epg = view.findViewById<TextView>(R.id.epg_name)
        val item = getChild(groupPosition, childPosition)
        name.text = item?.videoName
        epg.text = item?.epg?.name ?: ""
        // A null item never counts as playing, so it is drawn in the normal colours.
        val playing = item != null && item.videoId == channel.videoId
        // The name and the programme use different normal colours, white and channel_detail, but
        // share the theme colour when the row is playing.
        name.setTextColor(context.resources.getColor(if (playing) R.color.theme_color else R.color.white, null))
        epg.setTextColor(context.resources.getColor(if (playing) R.color.theme_color else R.color.channel_detail, null))
        view.setOnClickListener {
            // Tapping a row with no channel does nothing.
            if (item != null) {
                val event = BusEvent(5242883, item)
                // The first event carries a tag made of a fixed prefix and the channel's name.
                event.tag = "换台_${item.channelName}"
                EventBus.getDefault().post(event)
                // Posted after the first event with the same channel, so the subscribers to code
                // 5242883 get the channel first.
                EventBus.getDefault().post(BusEvent(393271, item))
            }
        }
        return view
    }
}
