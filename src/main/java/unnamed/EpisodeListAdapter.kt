/*
 * Each row is an item_episode TextView: onBindViewHolder sets its text, its colour from
 * currentPosition and a click listener. play hands the chosen episode on through the object that
 * channel.clone() returns.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import hjkdtv.moblie.R

/**
 * The episodes of a video in a strip, the playing one in pink; choosing one plays it (through
 * EpisodeStatusHelper, which records it and sends it to the player). With numbered, an episode
 * shows its number, else its title.
 */
class EpisodeListAdapter(
    private val context: Context,
    private val episodes: List<Episode>,
    private val channel: ChannelVod,
    private val numbered: Boolean
) : RecyclerView.Adapter<EpisodeListAdapter.Holder>() {
    /**
     * Setting this redraws nothing by itself; only rows bound after the change show the new
     * highlight.
     */
    private var currentPosition = 0

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    override fun getItemCount() = episodes.size

    /**
     * The layout's root must be a TextView, or this cast throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_episode, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val episode = episodes[position]
        holder.name.text = if (numbered) episode.number.toString() else episode.title
        holder.name.setBackgroundColor(ResourceHelper.getColor(
            if (position == currentPosition) R.color.main_pink else R.color.episode_bg))
        holder.name.setOnClickListener { play(episode) }
    }

    private fun play(episode: Episode) {
        // setCurrentEpisode is called on the object clone() returns, never on the adapter's own
        // channel.
        val vod = channel.clone() as ChannelVod
        vod.setCurrentEpisode(episode)
        EpisodeStatusHelper(vod).postUpdateEvents()
    }

    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)
}
