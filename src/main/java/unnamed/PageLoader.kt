/*
 * Reads one page of play-history records from DbBizService on an io thread and broadcasts the
 * result on EventBus, so screens subscribe to it rather than wait for a return value.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Loads the play history off the main thread and posts it as BusEvent "get_play_history_all".
 */
class PageLoader {
    /** The records from row offset on, newest first unless oldestFirst. */
    fun loadPage(offset: Int, oldestFirst: Boolean) {
        Observable.fromCallable { DbBizService.getRecords(offset, oldestFirst) }
            .subscribeOn(Schedulers.io())
            .subscribe { EventBus.getDefault().post(BusEvent("get_play_history_all", it)) }
    }
}
