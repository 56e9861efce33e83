package unnamed

object TabEventType {
    /** Query parameter names of the server's channel API. */
    object ParamKey {
        fun channelIdKey() = "channel_id"
        fun urlsKey() = "dates"
    }

    class ParamKeys {
        val streamIdsKey = "stream_ids"

        companion object {
            @JvmField
            val instance = ParamKeys()
        }
    }
}
