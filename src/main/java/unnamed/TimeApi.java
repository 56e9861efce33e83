/*
 * Retrofit endpoint for the server's current time; it passes the caller's query parameters through
 * unchanged.
 */
package unnamed;

import com.quavabex.service.response.RspCurrentTime;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface TimeApi {

    @GET("/cms/v1.0/time")
    Observable<RspCurrentTime> getServerTime(@QueryMap Map<String, Object> map);
}
