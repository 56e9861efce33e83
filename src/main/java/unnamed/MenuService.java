/*
 * Retrofit endpoint for a menu's details. Every query parameter comes from the map, so callers
 * build the whole query themselves.
 */
package unnamed;

import com.quavabex.service.response.RspMenuDetail;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MenuService {

    @GET("/cms/v1.0/menu")
    Observable<RspMenuDetail> getMenuDetail(@QueryMap Map<String, Object> map);
}
