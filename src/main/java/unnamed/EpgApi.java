/*
 * Retrofit service for the current EPG: each map entry becomes a query parameter, and the response
 * arrives as an RxJava Observable.
 */
package unnamed;

import com.quavabex.service.response.RspCurrentEpgList;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface EpgApi {

    @GET("/cms/v1.0/epg/current")
    Observable<RspCurrentEpgList> getCurrentEpg(@QueryMap Map<String, Object> map);
}
