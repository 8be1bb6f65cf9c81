/*
 * Retrofit interface for the v2.1 user service. It covers account lookup, logout, SMS code
 * requests, login by phone code or by account, the product list and the purchased-module list. The
 * path templates are public constants that the annotations share. Their {user_id} and
 * {phone_number} placeholders are filled from the matching @Path parameters. Every method returns
 * an unexecuted Call.
 */
package app.payment.api;

import com.obmebex.ws.data.v3.StatusResponse;
import com.obmebex.ws.payment.data.v2_0.UserInfo;
import com.obmebex.ws.payment.data.v2_0.UserPaymentInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 支付相关API
 */
public interface UserApi {

    String PATH_ACCOUNT = "v2.1/users/{user_id}/account";
    String PATH_LOGOUT = "v2.1/users/logout";
    String PATH_SEND_SMS = "v2.1/users/sms/{phone_number}";
    String PATH_LOGIN_BY_PHONE = "v2.1/users/login/phone";
    String PATH_LOGIN_BY_ACCOUNT = "v2.1/users/login";
    String PATH_GET_PRODUCTS = "v2.1/users/{user_id}/products";
    String PATH_GET_PURCHASED_MODULES = "v2.1/users/{user_id}/modules/purchase";

    /**
     * 获取用户账号数据
     */
    @GET(PATH_ACCOUNT)
    Call<UserInfo> getAccount(@Path("user_id") String uid);

    /**
     * 登出接口
     */
    @FormUrlEncoded
    @POST(PATH_LOGOUT)
    Call<StatusResponse> logout(@Field("user_id") String uid, @Field("app_id") String appId, @Field("device_id") String clientId,
                                    @Field("device_type") String deviceType);

    /**
     * The signature goes in an authorization header, the phone number in the path and the rest as
     * form fields. device_time carries whatever timestamp string the caller supplies.
     */
    @FormUrlEncoded
    @POST(PATH_SEND_SMS)
    Call<StatusResponse> requestSmsCode(
            @Header("LittleAdam-Authorization") String signature, @Path("phone_number") String phoneNumber,
            @Field("app_id") String appId, @Field("device_id") String clientId, @Field("device_time") String timestamp
    );

    /**
     * Sends the same device fields as logout and loginByAccount (app_id, device_id, device_type)
     * alongside the phone number and the SMS code.
     */
    @FormUrlEncoded
    @POST(PATH_LOGIN_BY_PHONE)
    Call<UserInfo> loginByPhone(@Field("phone_number") String phoneNumber,
                                     @Field("sms_code") String checkCode,
                                     @Field("extras") String extras,
                                     @Field("app_id") String appId,
                                     @Field("device_id") String clientId,
                                     @Field("device_type") String deviceType);

    /**
     * Retrofit leaves out a form field whose argument is null. Values the caller does not have,
     * such as old_account_id or extras, can therefore be passed as null.
     */
    @FormUrlEncoded
    @POST(PATH_LOGIN_BY_ACCOUNT)
    Call<UserInfo> loginByAccount(@Field("account_id") String accountId,
                                        @Field("account_type") String accountType,
                                        @Field("extras") String extras,
                                        @Field("old_account_id") String oldAccountId,
                                        @Field("app_id") String appId,
                                        @Field("device_id") String clientId,
                                        @Field("device_type") String deviceType);

    @GET(PATH_GET_PRODUCTS)
    Call<UserPaymentInfo> getProducts(@Path("user_id") String uid, @Query("channel") String channel,
                                            @Query("version") String version,
                                            @Query("device_id") String clientId,
                                            @Query("device_model") String deviceModel,
                                            @Query("modules") String[] moduleNames);

    /**
     * The body is decoded into a list of strings by the converter configured on the Retrofit
     * instance.
     */
    @GET(PATH_GET_PURCHASED_MODULES)
    Call<List<String>> getPurchasedModules(@Path("user_id") String uid);
}
