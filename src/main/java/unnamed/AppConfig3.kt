package unnamed

object AppConfig3 {
    /** Query parameter names of the server's API. */
    object RequestKeys {
        val parentIdKey = "parent_id"
        val tvIdKey = "tv_id"
    }
}
