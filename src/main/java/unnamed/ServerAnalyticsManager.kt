/*
 * Sends analytics maps to the server's track endpoint and runs a repeating heartbeat that reports
 * the playing channel. sendAnalytics wraps a map in AnalyticsParams and fires a one-off request
 * off the main thread. The heartbeat timer lives in heartBeatDisposable: startHeartBeat sets it
 * and stopHeartBeat disposes it. Each beat reads the current channel from ChannelManager, turns it
 * into string parameters and hands them to AnalyticsUtils.onEvent as a "heart_beat" event.
 * getOrCreate keeps one shared instance in the inherited instance field, built on the application
 * context.
 */
package unnamed

import android.content.Context
import com.quavabex.StarsChinaTvApplication
import com.quavabex.types.ChannelInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit

class ServerAnalyticsManager(context: Context) : AnalyticsManager() {
    /**
     * Null before the first start. Once it holds a disposed value, no heartbeat is running, so
     * startHeartBeat checks both cases.
     */
    private var heartBeatDisposable: Disposable? = null

    init {
        // context is inherited from AnalyticsManager, and sendHeartBeat passes it to
        // AnalyticsUtils.onEvent on every beat.
        this.context = context
    }

    /**
     * The subscription is not kept, so a send cannot be cancelled. Failures are only logged.
     */
    override fun sendAnalytics(map: HashMap<String, Any>) {
        Logger.log("AnalyticsManager", "Analytics data : $map")
        val analyticsParams = AnalyticsParams()
        analyticsParams.setParams(map)
        // Builds the track request from the params that setParams just took in.
        val obs = ApiClient.getRetrofit().create(AnalyticsApi::class.java).track(analyticsParams.getParams())
        obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AnalyticsSuccessConsumer, AnalyticsErrorConsumer)

    }

    /**
     * Does nothing while a heartbeat is running. After stopHeartBeat or an error it can start
     * again.
     */
    fun startHeartBeat() {
        if (heartBeatDisposable != null && !heartBeatDisposable!!.isDisposed) {
            return
        }

        // The first beat comes after 30 s, not at once. sendHeartBeat runs on the main thread.
        heartBeatDisposable = Observable.interval(30_000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> { sendHeartBeat() },
                        HeartBeatErrorConsumer)

    }

    fun stopHeartBeat() {
        // Disposing cancels the interval. The field keeps the disposed value, which startHeartBeat
        // treats as stopped, and a null field is skipped by the safe call.
        heartBeatDisposable?.dispose()
    }

    private fun sendHeartBeat() {
        val channelInfo = ChannelManager.getCurrentChannel()
        val params = buildHeartBeatParams(channelInfo)
        AnalyticsUtils.onEvent(context, "heart_beat", params)
    }

    /**
     * With no current channel, an empty map is still sent as a heartbeat.
     */
    private fun buildHeartBeatParams(channelInfo: ChannelInfo?): HashMap<String, String> {
        val params: HashMap<String, String> = hashMapOf()
        channelInfo?.let {
            // Every value is stored as text: numbers go through toString, and a null title or url
            // becomes an empty string.
            params.put("p2p", getP2pStatus(it).toString())
            params.put("quality", it.level.toString())
            params.put("content_type", it.playType.toString())
            params.put("content_id", it.videoId.toString())
            params.put("content_title", it.videoName ?: "")
            params.put("url", it.videoUrl ?: "")
            params.put("show_id", it.showId.toString())
            params.put("show_name", it.showName)
            // play_time is read from ChannelManager.startTime, not from channelInfo.
            params.put("play_time", ChannelManager.startTime.toString())
        }
        return params
    }

    companion object {
        /**
         * Replaces the shared instance when it is unset or of another type.
         */
        fun getOrCreate(): ServerAnalyticsManager {
            if (instance !is ServerAnalyticsManager) {
                instance = ServerAnalyticsManager(context = StarsChinaTvApplication.getAppContext())
            }
            return instance as ServerAnalyticsManager
        }
    }
}
