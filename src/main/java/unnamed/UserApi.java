/*
 * Retrofit endpoints for the user's profile and for the area lists. info and update take their
 * parameters as a map, with update sending them as a form body, and cities takes a province code.
 */
package unnamed;

import com.quavabex.service.response.RspArea;
import com.quavabex.service.response.RspUser;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The user's profile (nickname, address) and the areas an address is picked from.
 */
public interface UserApi {

    @GET("/ims/v1.0/user/info")
    Observable<RspUser> info(@QueryMap Map<String, Object> map);

    /**
     * FieldMap needs FormUrlEncoded; each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST("/ims/v1.0/user/update")
    Observable<RspUser> update(@FieldMap Map<String, Object> map);

    @GET("/ims/v1.0/area/provinces")
    Observable<RspArea> provinces();

    @GET("/ims/v1.0/area/cities")
    Observable<RspArea> cities(@Query("pcode") String provinceCode);
}
