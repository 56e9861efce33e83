/*
 * Retrofit declarations for the channel endpoints: the EPG list and the live detail take their
 * parameters as a query map, while the all-streams and hot-streams lists take none. Each returns
 * an RxJava Observable that makes the request only when it is subscribed to.
 */
package unnamed;

import com.quavabex.service.response.RspAllStream;
import com.quavabex.service.response.RspEpgList;
import com.quavabex.service.response.RspHotStream;
import com.quavabex.service.response.RspLiveDetail;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ChannelApi {

    @GET("/cms/v1.0/epg/list")
    Observable<RspEpgList> getEpgs(@QueryMap Map<String, Object> map);

    @GET("/cms/v1.0/live")
    Observable<RspLiveDetail> getLiveDetail(@QueryMap Map<String, Object> map);

    @GET("/cms/v1.0/stream/all")
    Observable<RspAllStream> getAllStream();

    @GET("/cms/v1.0/stream/hot")
    Observable<RspHotStream> getHotStream();
}
