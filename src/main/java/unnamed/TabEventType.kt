/*
 * Groups the values the tab screens share: programme states, query parameter names, the managed
 * lists' event names and page aliases. Actions and SwitchTab read their values from AppKeys when
 * each object is first used, because Kotlin objects initialise on first access.
 */
package unnamed

object TabEventType {
    /** Where a programme stands against the time now (EpgTimeUtil.timeStatus). */
    object EpgState {
        const val COMING = 0
        /**
         * ON_AIR and OVER are private, so callers reach them only through currentStatus and
         * getReplayState.
         */
        private const val ON_AIR = 1
        private const val OVER = 2

        fun currentStatus() = ON_AIR
        fun getReplayState() = OVER
    }

    /** Query parameter names of the server's channel API. */
    object ParamKey {
        fun channelIdKey() = "channel_id"
        fun datesKey() = "dates"
    }

    class ParamKeys {
        val streamIdsKey = "stream_ids"

        companion object {
            /**
             * JvmField exposes instance to Java as a plain static field.
             */
            @JvmField
            val instance = ParamKeys()
        }
    }

    /** Query parameter names of the server's news API. */
    class News {
        /** The id of an article or gallery. */
        @JvmField
        val id = ParamName("id")
    }

    /**
     * Wraps a name so News can expose it as a field; callers read it through value.
     */
    class ParamName(val value: String)

    @JvmField
    val news = News()

    /** The events that the managed lists' rows and bottom bars post: the names their adapters match. */
    object Actions {
        /**
         * Every event name below is fetched once, when Actions is first used.
         */
        private val events = AppKeys.manageEvents.events
        val selectItem = events.addRecord()
        val unselectItem = events.removeRecord()
        /** A record past the history's twenty, to go from the device. */
        val removeRecord = events.deleteRecord()
        val historyFirstAction = events.selectAllRecords()
        val historySecondAction = events.deleteSelectedRecords()
        val collectionFirstAction = events.selectAllFavorites()
        val collectionSecondAction = events.deleteSelectedFavorites()
    }

    /** The event that selects a tab's page by name; the same type as AppKeys.EventType.switchTab. */
    object SwitchTab {
        val key = AppKeys.EventType.switchTab
    }

    /** The aliases by which the config's pages name the bottom tabs' screens. */
    class Aliases {
        @JvmField
        val pages = Pages()
    }

    class Pages {
        fun home() = "home"
        fun live() = "live"
        fun vip() = "vip"
        fun videoFilter() = "videoFilter"
        fun news() = "news"
        fun preferences() = "preferences"
    }

    @JvmField
    val aliases = Aliases()
}
