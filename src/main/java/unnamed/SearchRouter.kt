/*
 * A singleton whose history records a submitted keyword in the device database and then posts
 * historyChangedEvent. SearchViewModel.onHistoryChanged answers that event by reloading its
 * history list.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

/**
 * Where a submitted keyword goes besides its query: the history adds it to the search history
 * kept on the device, newest first, and tells the screen with historyChangedEvent.
 */
class SearchRouter private constructor() {
    val history = KeywordHistory()

    class KeywordHistory {
        fun add(keyword: String) {
            // The insert is called before the post, so listeners reload only after the write has
            // been requested.
            DbBizService.insertSearchKeyword(keyword)
            EventBus.getDefault().post(EventMessage<Any>(historyChangedEvent))
        }
    }

    companion object {
        @JvmField
        val instance = SearchRouter()

        /** The search history on the device changed. */
        const val historyChangedEvent = "search_history_changed"
    }
}
