/*
 * Shows one text view describing a channel passed in through the fragment arguments. initView
 * reads the serialized channel and picks the text: the extra page when the flag is set, otherwise
 * live text for a ChannelLive, or the value of a 详情 property for a ChannelVod. The fragment
 * registers with the event bus when its view is created and unregisters when the view is
 * destroyed, so onEvent only updates a live page while the binding exists.
 */
package unnamed

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hjkdtv.moblie.R
import org.greenrobot.eventbus.Subscribe

class ChannelInfoFragment : Fragment() {

    private lateinit var binding: FragmentInfoBinding
    private lateinit var channel: Channel

    companion object {
        /**
         * With extra, the page shows the show's extra page instead of its details.
         */
        fun newInstance(channel: Channel, extra: Boolean = false): ChannelInfoFragment {
            val fragment = ChannelInfoFragment()
            val args = Bundle()
            args.putSerializable("channel", channel)
            args.putBoolean("extra", extra)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(activity), R.layout.fragment_info,
            container, false
        )
        initView()
        // Registration comes after initView has set channel, so an event cannot reach onEvent
        // while the lateinit channel is still unset.
        EventBusHelper.register(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)
    }

    /** The programme on screen changed (5242951): a live channel's page shows it. */
    @Subscribe
    fun onEvent(event: BusEvent<*>) {
        if (event.code == 5242951 && channel is ChannelLive && arguments?.getBoolean("extra") != true) {
            binding.itemDescript.text = liveText(channel)
        }
    }

    private fun initView() {
        channel = arguments?.getSerializable("channel") as Channel
        // A live channel has no properties: its page says what it is and what is on now.
        if (arguments?.getBoolean("extra") == true) binding.itemDescript.text = channel.extraInfo()
        else if (channel is ChannelLive) binding.itemDescript.text = liveText(channel)
        // The extra page skips properties entirely. For a ChannelVod, a property named 详情
        // overwrites the text, and if several match, the last one wins.
        val items = if (arguments?.getBoolean("extra") == true) null else (channel as? ChannelVod)?.properties
        if (items != null && items.isNotEmpty()) {
            items.forEach {
                if ("详情" == it.name) binding.itemDescript.text = it.value
            }
        }
    }

    private fun liveText(live: Channel): String {
        val now = live.currentEpg().title
        // With an empty current title only the show name is shown, or an empty string if it is
        // null; otherwise the name and a live_now line are joined by a newline.
        return if (now.isEmpty()) live.showName ?: "" else live.showName + "\n" + getString(R.string.live_now, now)
    }
}
