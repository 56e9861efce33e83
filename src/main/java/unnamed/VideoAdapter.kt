/*
 * Binds search results as BaseFeed, whether videos or live channels, into rows of
 * item_search_result, and plays the row's content on a tap. Each bind reads the feed's thumbnail,
 * title and summary, and sets a new click listener. That listener passes the content id and type
 * to VideoPlayer.play with a fixed tag and 0.
 */
package unnamed

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import hjkdtv.moblie.R

/**
 * A search result page's rows: videos, or live channels with their current programme as the
 * summary. A tap plays the row's video or channel.
 */
class VideoAdapter(private val activity: Activity) : BaseListAdapter<BaseFeed>(activity) {

    /** Takes a list of videos or of channels alike. */
    override fun setData(data: List<BaseFeed>?) = super.setData(data)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_search_result, parent, false)
        return RowHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item returns early, leaving the row as it was last bound, old texts and click
        // listener included.
        val feed = getItem(position) ?: return
        val row = holder as RowHolder
        row.thumb.setImageURI(feed.thumbY)
        row.title.text = feed.displayTitle
        row.summary.text = feed.summary
        // Set on every bind because rows are recycled; the listener captures this position's feed.
        row.itemView.setOnClickListener {
            VideoPlayer.play(activity, feed.contentId, feed.contentType, PLAY_TAG, 0)
        }
    }

    private class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumb: SimpleDraweeView = view.findViewById(R.id.thumb)
        val title: TextView = view.findViewById(R.id.title)
        val summary: TextView = view.findViewById(R.id.summary)
    }

    companion object {
        private const val PLAY_TAG = "搜索结果"
    }
}
