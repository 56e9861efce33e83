/*
 * Retrofit definitions of the keyword search and hot-keyword requests; every map entry goes as a
 * query parameter, as RequestParams builds it.
 */
package unnamed;

import com.quavabex.service.response.RspHotSearch;
import com.quavabex.service.response.RspSearchResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SearchApi {

    @GET("/cms/v1.0/search")
    Observable<RspSearchResult> search(@QueryMap Map<String, Object> map);

    @GET("/cms/v1.0/search/hot")
    Observable<RspHotSearch> getHotKeywords(@QueryMap Map<String, Object> map);
}
