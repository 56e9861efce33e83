package unnamed;

import com.quavabex.data.bean.VipPackageListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

/**
 * 获取VIP套餐信息的相关接口
 */

public interface VipPackageApi {
    
    /**
     * 获取VIP套餐列表
     */
    @GET("/ims/v1.0/package/list")
    Observable<VipPackageListBean> fetchVipPackages(@Header("Cookie") String cookie, @QueryMap Map<String, Object> map);
    
}
