/*
 * Rows come from item_search_hot. onBindViewHolder fills the rank and title and sets a fresh click
 * listener on each bind, so a recycled row posts its current item.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavabex.search.SearchActivity
import com.quavabex.service.response.RspHotSearch
import hjkdtv.moblie.R
import org.greenrobot.eventbus.EventBus

/**
 * The hot keywords, numbered; a tap posts the item as SearchActivity.hotSearchItemClickedEvent.
 */
class HotAdapter(context: Context) : BaseListAdapter<RspHotSearch.DataBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_hot, parent, false)
        return HotHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item returns before anything is set.
        val item = getItem(position) ?: return
        val row = holder as HotHolder
        // Ranks count from 1: position 0 shows "1".
        row.rank.text = (position + 1).toString()
        row.title.text = item.title
        row.itemView.setOnClickListener {
            // The item is not a List, so the event's list stays null and subscribers read the item
            // from data.
            EventBus.getDefault().post(EventMessage(SearchActivity.hotSearchItemClickedEvent, item))
        }
    }

    private class HotHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rank: TextView = view.findViewById(R.id.rank)
        val title: TextView = view.findViewById(R.id.title)
    }
}
