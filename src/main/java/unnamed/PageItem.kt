/*
 * Holds one row of a menu page as a serializable bean. The row's channels double as its items and,
 * on first read, seed a separate carousel list; the section id and view type tell which feed page
 * follows the row and how that page is laid out.
 */
package unnamed

import java.io.Serializable

/**
 * A row of a menu page: its view type, its items and, for title rows, the title, the jump's name
 * (subtitle) and the jump's link (url).
 */
open class PageItem(var viewType: Int) : Serializable {
    var channels: MutableList<ChannelItem> = ArrayList()
    var feedItems: List<NavIconBean> = ArrayList()
    var sectionId = 0
    var layoutType = 0
    var title = ""
    var subtitle = ""
    var url = ""
    var thumb = ""
    private var carousel: ArrayList<CarouselItem>? = null

    /** 6 for the carousel row (layoutType 6), otherwise the view type. */
    val type: Int get() = if (layoutType == 6) 6 else viewType

    val items: MutableList<ChannelItem> get() = channels

    /** The carousel row's items, one list for the row's life (banner ads replace items in it). */
    val carouselItems: ArrayList<CarouselItem>?
        get() {
            // Copied from channels on the first read only, so later changes to channels never
            // reach this list, and changes made to it never reach channels.
            if (carousel == null) carousel = ArrayList<CarouselItem>(channels)
            return carousel
        }

    fun items(): List<ChannelItem> = channels

    /** The section whose next feed page follows this row; 0 for none. */
    fun nextPage(): Int = sectionId

    /** The row layout that the next feed page is mapped to. */
    fun sourceKey(): Int = viewType
}

typealias ChannelRow = PageItem
