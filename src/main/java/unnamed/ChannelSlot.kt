/*
 * Holds one card's observable state for data binding: setChannelItem copies an item's thumb, title
 * and recommend into the fields and shows the card only when there is an item. onClick routes
 * whatever link linkOf builds for the current item.
 */
package unnamed

import android.app.Activity
import android.databinding.ObservableBoolean
import android.databinding.ObservableInt
import android.view.View

/**
 * One card of a home row: the item's picture, title and line under it; a tap opens the item through
 * SchemeRouter.
 */
class ChannelSlot(private val activity: Activity) {
    val thumb = ObservableField<String>()
    val title = ObservableField<String>()
    val recommend = ObservableField<String>()
    val visible = ObservableBoolean(false)
    val slotType = ObservableInt(2)
    var item: CarouselItem? = null
        private set

    fun setSlotType(type: Int) {
        slotType.set(type)
    }

    fun bindItem(item: ChannelItem) = setChannelItem(item)

    fun setChannelItem(item: CarouselItem?) {
        this.item = item
        // A null item hides the card and sets all three texts to null.
        visible.set(item != null)
        thumb.set(item?.thumb)
        title.set(item?.title)
        recommend.set(item?.recommend)
    }

    fun onClick(view: View?) {
        // With no item, or with an item that linkOf maps to no link, null is passed to route.
        SchemeRouter.INSTANCE.route(linkOf(item))
    }

    /**
     * Branches are tested in order; a FeedItem whose position equals FeedItem.getTypeVideo() gets
     * action article, any other FeedItem gets gallery, both by contentId.
     */
    companion object {
        /** The scheme link that opens an item of a menu page, or null for one that opens nothing. */
        fun linkOf(item: CarouselItem?): String? = when (item) {
            is LiveItem -> link("stream", item.id)
            is BannerAdItem -> null
            is BaseFeed -> link("video", item.contentId)
            is UrlItem -> item.url
            is TitleItem -> item.url
            is FeedItem -> link(if (item.position == FeedItem.getTypeVideo()) "article" else "gallery", item.contentId)
            else -> null
        }

        /**
         * Builds a URI with one parameter, id: link("stream", 7) passes buildUri a map of id to 7.
         */
        private fun link(action: String, id: Any) =
                SchemeRouter.INSTANCE.buildUri(action, hashMapOf<String, Any>("id" to id))
    }
}
