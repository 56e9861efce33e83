/*
 * Retrofit interface with one GET call that sends the map as query parameters and emits the video
 * detail as an RxJava Observable.
 */
package unnamed;

import com.quavabex.service.response.RspVideoDetail;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface VideoDetailApi {
    
    /**
     * 获取视频详情
     */
    @GET("/cms/v1.0/video")
    Observable<RspVideoDetail> fetchVideoDetail(@QueryMap Map<String, Object> map);
    
}
