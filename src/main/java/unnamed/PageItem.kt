package unnamed

import java.io.Serializable

/**
 * A row of a menu page: its view type, its items and, for title rows, the title and jump.
 */
open class PageItem(var viewType: Int) : Serializable {
    var channels: MutableList<ChannelItem> = ArrayList()
    var feedItems: List<NavIconBean> = ArrayList()
    var sectionId = 0
    var layoutType = 0
    var title = ""
    var url = ""
    var thumb = ""
}

typealias ChannelRow = PageItem
