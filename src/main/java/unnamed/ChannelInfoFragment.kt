package unnamed

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hjkdtv.moblie.R

class ChannelInfoFragment : Fragment() {

    private lateinit var binding: FragmentInfoBinding
    private lateinit var channel: ChannelVod

    companion object {
        fun newInstance(channel: Channel): ChannelInfoFragment {
            val fragment = ChannelInfoFragment()
            val args = Bundle()
            // The key "channel" must match the one read in initView.
            args.putSerializable("channel", channel)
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
        // The binding must already be inflated, since this writes into binding.itemDescript.
        initView()
        return binding.root
    }

    private fun initView() {
        channel = arguments?.getSerializable("channel") as ChannelVod
        val items = channel.properties
        if (items != null && items.isNotEmpty()) {
            items.forEach {
                // Only the "详情" property is shown. If several match, the last one wins.
                if ("详情" == it.name) binding.itemDescript.text = it.value
            }
        }
    }
}
