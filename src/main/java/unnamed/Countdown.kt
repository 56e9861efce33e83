/*
 * Wraps RxJava's intervalRange to tick count values from start and then finish, delivering on the
 * main thread and bound to the activity's destroy event.
 */
package unnamed

import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.RxActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Counts count ticks from start, the first after initialDelay and then one every period
 * (milliseconds), on the main thread; it stops when the activity it was started on is destroyed.
 */
class Countdown(
    private val start: Long, private val count: Long, private val initialDelay: Long, private val period: Long,
    private val listener: Listener
) {
    interface Listener {
        fun onTick(duration: Long)

        fun onFinish()
    }

    fun start(activity: RxActivity) {
        // Example: start 10, count 3, delay 0, period 1000 ticks 10, 11 and 12 a second apart,
        // then calls onFinish.
        Observable.intervalRange(start, count, initialDelay, period, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent<Long>(ActivityEvent.DESTROY))
            .subscribe({ listener.onTick(it) }, {}, { listener.onFinish() })
    }
}
