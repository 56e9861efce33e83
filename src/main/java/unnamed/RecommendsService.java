/*
 * Retrofit definition of the GET request for recommendations; every map entry is sent as a query
 * parameter.
 */
package unnamed;

import com.quavabex.service.response.RspRecommends;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RecommendsService {

    @GET("/cms/v1.0/recommends")
    Observable<RspRecommends> getRecommends(@QueryMap Map<String, Object> map);
}
