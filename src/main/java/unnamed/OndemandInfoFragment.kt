/*
 * Hosts the on-demand info list for a ChannelVod given in the arguments. onCreateView inflates the
 * layout, reads the channel, sets a vertical list and, only while attached to an activity, creates
 * OndemandInfoAdapter and asks it to fill its rows. Scrolling collapses the expandable description
 * once the first visible row is no longer the description, and onDestroy hands cleanup to the
 * adapter.
 */
package unnamed

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hjkdtv.moblie.R

class OndemandInfoFragment : Fragment() {

    private lateinit var binding: OndemandInfoBinding
    private lateinit var channel: ChannelVod
    private lateinit var adapter: OndemandInfoAdapter

    companion object {
        fun newInstance(channel: Channel): OndemandInfoFragment {
            val fragment = OndemandInfoFragment()
            val args = Bundle()
            args.putSerializable("channel", channel)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.fragment_ondemand_info, container, false)
        setupRecyclerView()
        return binding.root
    }

    private fun setupRecyclerView() {
        // The cast requires the channel argument to be a ChannelVod; any other Channel fails here.
        channel = arguments?.getSerializable("channel") as ChannelVod
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.container.layoutManager = layoutManager
        activity?.let {
            adapter = OndemandInfoAdapter(it, channel)
            binding.container.adapter = adapter
            // Rows are filled after the adapter is attached, and recommendations arrive later
            // through addItems.
            adapter.populateItems()

            binding.container.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    val manager = binding.container.layoutManager as LinearLayoutManager
                    val firstCompletelyVisibleItemPosition = manager.findFirstVisibleItemPosition()
                    // Position 0 is the description row, so any other first visible position
                    // collapses it. Bringing row 1 to the top collapses it, and scrolling back to
                    // 0 does not expand it again.
                    if (firstCompletelyVisibleItemPosition != 0) adapter.collapseDescription()
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the episode view model, which exists only if the episode row was ever bound.
        // The adapter itself exists only once a view was set up.
        if (::adapter.isInitialized) adapter.releaseResources()
    }
}
