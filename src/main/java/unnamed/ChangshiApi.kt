package unnamed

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
        @GET("/unicom/v1.0/video/url")
        fun getPlayUrl(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<UnicomVideoUrlBean>
    }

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
        val params = RequestParams()
        params.put("play_type", playType)
        params.put("phone", phone ?: "")
        params.put("token", token ?: "")
        params.put("video_name", videoName ?: "")
        params.put("video_url", videoUrl ?: "")
        params.put("app_id", appId)
        params.put("app_key", appKey)
        service.getPlayUrl(params.toMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onSuccess(it) }, { listener.onFail(it) })
    }
}
