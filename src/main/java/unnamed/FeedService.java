/*
 * Retrofit service for the feed: map entries become query parameters, and the RspFeed arrives as
 * an RxJava Observable.
 */
package unnamed;

import com.quavabex.service.response.RspFeed;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface FeedService {

    @GET("/cms/v1.0/feed")
    Observable<RspFeed> getFeed(@QueryMap Map<String, Object> map);
}
