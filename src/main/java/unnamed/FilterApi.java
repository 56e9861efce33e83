package unnamed;

import com.quavabex.service.response.RspFilterTag;
import com.quavabex.service.response.RspFilterVideo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 排序筛选的相关接口
 */

public interface FilterApi {
    
    /**
     * 获取筛选标签
     */
    @GET("/cms/v1.0/filter/param")
    Observable<RspFilterTag> fetchFilterTags(@QueryMap Map<String, Object> map);
    
    /**
     * 获取筛选结果列表
     */
    @GET("/cms/v1.0/filter/result")
    Observable<RspFilterVideo> fetchFilterResult(@QueryMap Map<String, Object> map);
    
}
