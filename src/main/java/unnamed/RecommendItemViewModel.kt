/*
 * Holds the observable title, line and picture of one recommended item for its row to bind, and on
 * a click asks ChannelManager to play it.
 */
package unnamed

import android.app.Activity
import android.databinding.ObservableField

/**
 * A recommended video or live channel under a video's detail: its picture, title and line; a
 * click plays it.
 */
class RecommendItemViewModel(private val activity: Activity) {
    val title = ObservableField<String>("")
    val recommend = ObservableField<String>("")
    val thumb = ObservableField<String>("")
    var item: CarouselItem? = null
        private set

    fun setItem(item: CarouselItem) {
        this.item = item
        // Null fields become empty strings, so bound views never receive null.
        title.set(item.title ?: "")
        recommend.set(item.recommend ?: "")
        thumb.set(item.thumb ?: "")
    }

    /** It plays in the playing screen that shows it, which rebinds to it as its detail arrives. */
    fun onClick() {
        // Items that are not a BaseFeed do nothing when clicked.
        val feed = item as? BaseFeed ?: return
        ChannelManager.selectChannel(VideoPlayer.channel(feed.contentId, 0, feed.contentType, 0))
    }
}
