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
        title.set(item.title ?: "")
        recommend.set(item.recommend ?: "")
        thumb.set(item.thumb ?: "")
    }

    fun onClick() {
        val feed = item as? BaseFeed ?: return
        VideoPlayer.play(activity, feed.contentId, feed.contentType, TAG, 0)
    }

    companion object {
        private const val TAG = "推荐"
    }
}
