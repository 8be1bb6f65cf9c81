/*
 * Declares user account endpoints under v2.0/users for Retrofit, which generates the
 * implementation at runtime. The form-encoded POST methods send their arguments as url-encoded
 * fields. The GET methods fill path segments and query parameters. Each method returns an
 * unexecuted Call that the caller runs or enqueues.
 */
package payment.wechat.api;

import com.obmebex.ws.payment.data.v2_0.UserInfo;
import com.obmebex.ws.payment.data.v2_0.UserPaymentInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AccountApi {

    // 发送验证码
    @GET("v2.0/users/sms/{phone_number}")
    Call<String> getSmsCode(@Path("phone_number") String phoneNumber);

    /**
     * 根据设备、账号登录
     */
    @FormUrlEncoded
    @POST("v2.0/users/login/account/device")
    Call<UserInfo> loginByAccountDevice(@Field("account_id") String accountId, @Field("account_type") String accountType,
            @Field("extras") String extras, @Field("old_account_id") String oldAccountId, @Field("app_id") String appId,
            @Field("device") String device, @Field("device_type") String deviceType);

    /**
     * 退出设备登录
     * @param uid         用户ID
     * @param appId       游戏ID
     * @param device      当前设备identifier
     * @param deviceType  当前设备类型
     */
    @FormUrlEncoded
    @POST("v2.0/users/logout/uid/device")
    Call<String> logoutDevice(@Field("uid") String uid, @Field("app_id") String appId,
            @Field("device") String device, @Field("device_type") String deviceType);

    /**
     * Retrofit repeats the modules query parameter once per array element, so {"a","b"} becomes
     * modules=a&modules=b.
     */
    @GET("v2.0/users/{uid}/products")
    Call<UserPaymentInfo> getUserProducts(@Path("uid") String uid, @Query("channel") String channel,
            @Query("version") String version, @Query("modules") String[] modules);

    /**
     * 获取用户账户简要信息
     */
    @GET("v2.0/users/{uid}/account")
    Call<UserInfo> getUserAccount(@Path("uid") String uid);

}
