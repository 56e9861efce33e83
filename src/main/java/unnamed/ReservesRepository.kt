/*
 * Loads the device's reserved programmes on an I/O thread and broadcasts them over EventBus,
 * tagged with epgEventType(), for any subscriber to take.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * The reserved programmes on the device: refresh() reads them off the main thread and posts them
 * as an EventMessage of type epgEventType(), in its list.
 */
object ReservesRepository {
    @JvmStatic
    fun getInstance() = this

    @JvmStatic
    fun epgEventType() = "reserves_epg_list"

    /** An event of this type asks the reservations screen to play its Channel (data). */
    @JvmStatic
    fun channelEventType() = "reserves_play_channel"

    fun refresh() {
        // The event is posted from the I/O thread, so a subscriber that needs the main thread must
        // ask for it in its thread mode.
        Observable.fromCallable { DbBizService.getReserves() }
            .subscribeOn(Schedulers.io())
            .subscribe { EventBus.getDefault().post(EventMessage<Epg>(epgEventType(), 0, it)) }
    }
}
