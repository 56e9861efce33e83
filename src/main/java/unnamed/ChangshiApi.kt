/*
 * Talks to the free-flow server through one Retrofit service, built on first use, with Gson for
 * bodies and RxJava 2 for calls. Each public method packs its arguments into a query map, runs the
 * request on the IO scheduler and passes the result or the error to the listener on the main
 * thread. requestPlayUrl builds its map by hand; the other methods go through params and call.
 * placeOrder needs the code that sendSms sent to the phone, and activateNumber needs a paid order,
 * which queryOrder can check.
 */
package unnamed

import com.quavabex.service.response.unicomresponse.UnicomChangShiActivateBean
import com.quavabex.service.response.unicomresponse.UnicomChangShiInfoBean
import com.quavabex.service.response.unicomresponse.UnicomOrderQueryBean
import com.quavabex.service.response.unicomresponse.UnicomNetNumberBean
import com.quavabex.service.response.unicomresponse.UnicomNumOrderBean
import com.quavabex.service.response.unicomresponse.UnicomSmsCodeBean
import com.quavabex.service.response.unicomresponse.UnicomVideoUrlBean
import hjkdtv.moblie.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * The carrier's (Unicom) free-flow server, at the unicom_base_url setting.
 */
object ChangshiApi {
    private interface Service {
        /**
         * Used only by requestPlayUrl.
         */
        @GET("/unicom/v1.0/video/url")
        fun getPlayUrl(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<UnicomVideoUrlBean>

        @GET("/unicom/v1.0/net/number")
        fun getNetNumber(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<UnicomNetNumberBean>

        @GET("/unicom/v1.0/sms/send")
        fun sendSms(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<UnicomSmsCodeBean>

        /**
         * Meant for after placeOrder has succeeded, because it acts on a paid order.
         */
        @GET("/unicom/v1.0/changshi/activate")
        fun activate(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<UnicomChangShiActivateBean>

        @GET("/unicom/v1.0/changshi/info")
        fun getInfo(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<UnicomChangShiInfoBean>

        /**
         * smsCode must be the code most recently sent by sendSms for the same phone and
         * serviceCode.
         */
        @GET("/unicom/v1.0/changshi/order")
        fun placeOrder(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<UnicomNumOrderBean>

        @GET("/unicom/v1.0/changshi/order/query")
        fun getOrder(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<UnicomOrderQueryBean>
    }

    /**
     * Built on first use, not when the object loads, so the base URL is read from resources at the
     * first request. Kotlin's default lazy is synchronized, so simultaneous first calls still
     * build just one service.
     */
    private val service by lazy {
        Retrofit.Builder()
            .baseUrl(ResourceHelper.getString(R.string.unicom_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(Service::class.java)
    }

    /**
     * Asks for the free-flow address of a stream address (videoUrl) of the video videoName.
     */
    fun requestPlayUrl(
        playType: String, phone: String?, token: String?, videoName: String?, videoUrl: String?,
        appId: String, appKey: String, listener: ApiCallback<UnicomVideoUrlBean>
    ) {
        // A null phone, token, videoName or videoUrl is sent as an empty string, so every key is
        // always present; playType, appId and appKey are sent as given.
        val params = RequestParams()
        params.put("play_type", playType)
        params.put("phone", phone ?: "")
        params.put("token", token ?: "")
        params.put("video_name", videoName ?: "")
        params.put("video_url", videoUrl ?: "")
        params.put("app_id", appId)
        params.put("app_key", appKey)
        // Same scheduling as call. A Retrofit Observable delivers one response or one error, so
        // exactly one of onSuccess and onFail runs for each request.
        service.getPlayUrl(params.toMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onSuccess(it) }, { listener.onFail(it) })
    }

    /** The number of the mobile network this device is on, DES-encrypted (AppConfig.getEncryptKey). */
    fun queryNetNumber(listener: ApiCallback<UnicomNetNumberBean>) =
        call(service.getNetNumber(params("app_id" to AppConfig.getUnicomAppId())), listener)

    /** Sends an SMS code for ordering the package serviceCode to phone. */
    fun sendSms(phone: String, serviceCode: String, listener: ApiCallback<UnicomSmsCodeBean>) =
        call(service.sendSms(params("phone" to phone, "service_code" to serviceCode)), listener)

    /** Turns free flow on for phone's paid order of the package serviceCode. */
    fun activateNumber(phone: String, serviceCode: String, listener: ApiCallback<UnicomChangShiActivateBean>) =
        call(service.activate(params("phone" to phone, "service_code" to serviceCode)), listener)

    /** The activated packages of the number that sessionKey stands for. */
    fun queryChangshiInfo(serviceCode: String, sessionKey: String, listener: ApiCallback<UnicomChangShiInfoBean>) =
        call(service.getInfo(params("service_code" to serviceCode, "skey" to sessionKey)), listener)

    /** Orders the package serviceCode for phone, confirmed by the SMS code sent to it. */
    fun placeOrder(phone: String, smsCode: String, serviceCode: String, listener: ApiCallback<UnicomNumOrderBean>) =
        call(service.placeOrder(params("phone" to phone, "sms_code" to smsCode, "service_code" to serviceCode)), listener)

    /** phone's paid order of the package serviceCode, in data. */
    fun queryOrder(phone: String, serviceCode: String, listener: ApiCallback<UnicomOrderQueryBean>) =
        call(service.getOrder(params("phone" to phone, "service_code" to serviceCode)), listener)

    /**
     * Turns key/value pairs into a query map through RequestParams. Callers pass only non-null
     * Strings, so nothing needs defaulting here. If a key repeats, RequestParams.put decides which
     * value is kept.
     */
    private fun params(vararg pairs: Pair<String, String>): Map<String, Any> {
        val params = RequestParams()
        pairs.forEach { (key, value) -> params.put(key, value) }
        return params.toMap()
    }

    /**
     * The Disposable is not kept, so the request cannot be cancelled, and the listener is called
     * even if its screen is gone by then.
     */
    private fun <T> call(request: Observable<T>, listener: ApiCallback<T>) {
        // The request runs on the IO scheduler and the listener is called on the main thread.
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onSuccess(it) }, { listener.onFail(it) })
    }
}
