package unnamed

object AppConfig3 {
    /** Query parameter names of the server's API. */
    object RequestKeys {
        val parentIdKey = "parent_id"
        val tvIdKey = "tv_id"
        val tabletIdKey = "tablet_id"
    }

    /** Names of the app's bus events. */
    object EventType {
        /** Shows the tab whose name is the event's data. */
        val switchTab = "switch_tab"
    }

    /** Parameter names of the user's profile changes. */
    object Keys {
        val nickNameKey = "nickname"
        val addressKey = "city"
    }
}
