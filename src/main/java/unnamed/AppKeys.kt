/*
 * String constants shared by requests, bus events and the manage screens. ManageEvents gives its
 * names through methods of one Events instance, reached through the manageEvents field.
 * video.event reuses the favourite add and remove names under other labels, so a listener for
 * addFavorite also receives enterFullScreen, and removeFavorite also receives exitFullScreen.
 */
package unnamed

object AppKeys {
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

    /** The events of the managed lists (favourites, play history) between their rows, screens and adapters. */
    class ManageEvents {
        @JvmField
        val events = Events()

        /**
         * Each method returns the same fixed string on every call, so events can be matched with
         * equals.
         */
        class Events {
            /** A history row chosen and unchosen in manage mode. */
            fun addRecord() = "manage_add_record"
            fun removeRecord() = "manage_remove_record"
            /** A history record to go from the device. */
            fun deleteRecord() = "manage_delete_record"
            fun selectAllRecords() = "manage_select_all_records"
            fun deleteSelectedRecords() = "manage_delete_selected_records"
            /** A favourite row chosen and unchosen in manage mode. */
            fun addFavorite() = "manage_add_favorite"
            fun removeFavorite() = "manage_remove_favorite"
            fun selectAllFavorites() = "manage_select_all_favorites"
            fun deleteSelectedFavorites() = "manage_delete_selected_favorites"
        }
    }

    /**
     * The single ManageEvents instance that video.event reads its names from, exposed to Java as a
     * field.
     */
    @JvmField
    val manageEvents = ManageEvents()

    /** A favourite row's events: its video chosen (enterFullScreen) and unchosen (exitFullScreen). */
    object video {
        object event {
            /**
             * Equal to "manage_add_favorite", so it cannot be told apart from addFavorite's event.
             */
            val enterFullScreen = manageEvents.events.addFavorite()
            val exitFullScreen = manageEvents.events.removeFavorite()
        }
    }

    /** Parameter names of the user's profile changes. */
    object Keys {
        val nickNameKey = "nickname"
        val addressKey = "city"
    }
}
