/*
 * Retrofit declaration of the tracking endpoint. Each map entry becomes a query parameter of a
 * GET, and the reply comes back as an Observable.
 */
package unnamed;

import com.quavabex.service.response.RspAnalytics;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AnalyticsApi {

    @GET("/analytics/v1.0/track")
    Observable<RspAnalytics> track(@QueryMap Map<String, Object> map);
}
