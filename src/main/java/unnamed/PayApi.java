/*
 * Declares the Retrofit calls that create a payment order. Both post the same form fields to one
 * endpoint and differ only in the bean the response is read into, so the caller picks the method
 * by pay method.
 */
package unnamed;

import com.quavabex.data.bean.AliOrderBean;
import com.quavabex.data.bean.WxOrderBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Orders for payment: pay_method 2 answers with the pay parameters as one string, 3 as an object.
 */
public interface PayApi {

    @FormUrlEncoded
    @POST("/ims/v1.0/order/create")
    Observable<AliOrderBean> createAliOrder(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/ims/v1.0/order/create")
    Observable<WxOrderBean> createWxOrder(@FieldMap Map<String, Object> map);
}
