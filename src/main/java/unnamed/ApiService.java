/*
 * Retrofit declarations of the CMS endpoints. The article and gallery calls send their map entries
 * as query parameters, and every reply comes back as an RxJava Observable.
 */
package unnamed;

import com.quavabex.service.response.RspArticleDetail;
import com.quavabex.service.response.RspConfig;
import com.quavabex.service.response.RspGallery;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Each path starts with "/", so Retrofit resolves it against the host's root and drops any path in
 * the base URL.
 */
public interface ApiService {

    /**
     * 获取资讯文章详情
     */
    @GET("/cms/v1.0/news/article")
    Observable<RspArticleDetail> getDetail(@QueryMap Map<String, Object> map);

    /**
     * 获取图集详情
     */
    @GET("/cms/v1.0/news/gallery")
    Observable<RspGallery> getGallery(@QueryMap Map<String, Object> map);

    /**
     * 获取App配置：底部Tab及其页面
     */
    @GET("/cms/v1.0/config")
    Observable<RspConfig> getConfig();
}
