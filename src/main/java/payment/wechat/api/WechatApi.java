/*
 * Declares the Retrofit endpoints for binding a WeChat account to a user and for creating orders
 * or prepayments; each uid is put into the path. The order and prepay calls send their other
 * arguments as form fields, so both carry FormUrlEncoded. Binding sends the code as a query
 * parameter and the caller's RequestBody as the body.
 */
package payment.wechat.api;

import com.obmebex.ws.auth.data.v2.WechatOrder;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * WeChat account binding and orders.
 */
public interface WechatApi {

    /**
     * The reply is read as a plain String.
     */
    @POST("v2.1/wechat/{uid}/bind")
    Call<String> bindWechatAccount(@Path("uid") String uid, @Query("code") String code, @Body RequestBody body);

    @FormUrlEncoded
    @POST("v2.1/wechat/{uid}/orders")
    Call<WechatOrder> createWechatOrder(@Field("app_id") String appId, @Path("uid") String uid,
                                        @Field("product_id") String productId, @Field("channel") String channel,
                                        @Field("modules") String modules, @Field("device_id") String device,
                                        @Field("device_type") String deviceType);

    /**
     * A QR (native) payment: the reply is the code_url to show as a QR code.
     */
    @FormUrlEncoded
    @POST("v2.1/wechat/{uid}/prepay")
    Call<String> createWechatPrepay(@Field("app_id") String appId, @Path("uid") String uid,
                                    @Field("product_id") String productId, @Field("channel") String channel,
                                    @Field("device_id") String device, @Field("device_type") String deviceType);
}
