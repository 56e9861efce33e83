package unnamed

object AppConfig3 {
    /** Query parameter names of the server's API. */
    object RequestKeys {
        val parentIdKey = "parent_id"
        val tvIdKey = "tv_id"
        /** The filter's paging: the number of results already shown, and how many to send. */
        val page = "page"
        val pageSize = "page_size"
        val type = "type"
        /** The category of the video library. */
        val tabId = "tab_id"
        val sortBy = "sort_by"
        val sortOrder = "sort_order"
        val tagIds = "tag_ids"
        val tabletIdKey = "tablet_id"
    }

    /** Names of the app's bus events. */
    object EventType {
        /** Shows the tab whose name is the event's data. */
        val switchTab = "switch_tab"
    }
}
