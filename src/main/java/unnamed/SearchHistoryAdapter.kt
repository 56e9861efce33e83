/*
 * Shows each history keyword as a TextView chip and turns taps and long presses on it into
 * EventBus messages carrying the keyword.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.quavabex.search.SearchActivity
import hjkdtv.moblie.R
import org.greenrobot.eventbus.EventBus

/**
 * The past keywords as chips: a tap searches the keyword again (SearchActivity.searchEvent), a
 * long press asks to delete it (SearchActivity.historyItemLongClickEvent).
 */
class SearchHistoryAdapter(context: Context) : BaseListAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false)
        // An anonymous holder is enough because binding works on itemView directly; the row
        // layout's root must be a TextView.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val keyword = getItem(position) ?: return
        val chip = holder.itemView as TextView
        chip.text = keyword
        // Listeners are set again on every bind, so a recycled chip always posts its current
        // keyword.
        chip.setOnClickListener {
            EventBus.getDefault().post(EventMessage(SearchActivity.searchEvent, keyword))
        }
        chip.setOnLongClickListener {
            EventBus.getDefault().post(EventMessage(SearchActivity.historyItemLongClickEvent, keyword))
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }
}
