/*
 * Adapts the account calls of UserService onto a Retrofit UserApi proxy and turns Retrofit
 * callbacks into the app's Callback. Only sendSmsCode builds a signed request: it takes one device
 * time, derives a nonce from it and signs a parameter map before sending. Failure reporting
 * differs by method. Status-returning calls also require status 0 in the body, and some methods
 * read the raw error body while others use only the HTTP message. Two methods map specific cases
 * to fixed texts: syncPayment on HTTP 500 and syncUser on an empty body.
 */
package payment.user;

import app.common.ws.client.rest.service.Callback;
import app.common.ws.client.rest.service.user.UserService;
import app.payment.api.UserApi;
import payment.wechat.RetrofitBaseService;
import app.lib.util.security.NonceGenerator;
import app.lib.util.security.SignatureHelper;
import app.lib.util.security.TimeUtils;

import com.obmebex.ws.data.v3.StatusResponse;
import com.obmebex.ws.payment.data.v2_0.UserInfo;
import com.obmebex.ws.payment.data.v2_0.UserPaymentInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class UserAccountService extends RetrofitBaseService implements UserService {

    /**
     * Reported whenever the HTTP call succeeds but isResponseOk rejects the body, so a server-side
     * status error and a bad connection carry the same text.
     */
    private final static String NETWORK_UNAVAILABLE_MESSAGE = "当前网络不可用";

    private UserApi userApi;

    public UserAccountService() {
        userApi = super.createApi(UserApi.class);
    }

    @Override
    public void sendSmsCode(String phoneNumber, String appId, String deviceId,
            final Callback<StatusResponse> callback) {
        // Read once so that the signed device_time, the nonce seed and the value sent in the
        // request are all the same number.
        int deviceTime = TimeUtils.currentTime();

        // Holds the signature input, five entries in total. The nonce is signed here but is not
        // one of the arguments passed to requestSmsCode.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone_number", phoneNumber);
        params.put("app_id", appId);
        params.put("device_id", deviceId);
        params.put("device_time", String.valueOf(deviceTime));
        params.put("nonce", NonceGenerator.generate(deviceTime));

        // Computed only after every entry is in the map, so any field added later would not be
        // covered by the signature.
        String sign = SignatureHelper.sign(params);
        userApi.requestSmsCode(sign, phoneNumber, appId, deviceId, String.valueOf(deviceTime)).enqueue(new retrofit2.Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // A 2xx is not enough here; the body must also be non-null with status 0,
                // otherwise the fixed message is reported.
                if (response.isSuccessful()) {
                    StatusResponse result = response.body();
                    if (isResponseOk(result)) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(new Exception(NETWORK_UNAVAILABLE_MESSAGE));
                    }
                } else {
                    // If errorBody() is null or reading it throws, the catch swallows it and the
                    // failure Exception is created with a null message.
                    String errorBodyString = null;
                    try {
                        errorBodyString = response.errorBody().string();
                    } catch (Throwable throwable) {
                        // ignore
                    }
                    callback.onFailure(new Exception(errorBodyString));
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void login(String accountId, String accountType, String extras, String oldAccountId, String appId,
            String device, String deviceType, final Callback<UserInfo> callback) {
        // Arguments go to loginByAccount unchanged, and a 2xx body, even a null one, is handed to
        // onSuccess.
        userApi.loginByAccount(accountId, accountType, extras, oldAccountId, appId, device, deviceType).enqueue(new retrofit2.Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    String errorBodyString = null;
                    try {
                        errorBodyString = response.errorBody().string();
                    } catch (Throwable throwable) {
                        // ignore
                    }
                    callback.onFailure(new Exception(errorBodyString));
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void logout(String uid, String appId, String device, String deviceType,
            final Callback<StatusResponse> callback) {
        userApi.logout(uid, appId, device, deviceType).enqueue(new retrofit2.Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // Same two-stage check as sendSmsCode: HTTP success first, then status 0 in the
                // body.
                if (response.isSuccessful()) {
                    StatusResponse result = response.body();
                    if (isResponseOk(result)) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(new Exception(NETWORK_UNAVAILABLE_MESSAGE));
                    }
                } else {
                    String errorBodyString = null;
                    try {
                        errorBodyString = response.errorBody().string();
                    } catch (Throwable throwable) {
                        // ignore
                    }
                    callback.onFailure(new Exception(errorBodyString));
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void syncPayment(String uid, String channel, String version,
            String device, String deviceModel, String[] modules, final Callback<UserPaymentInfo> callback) {
        // The modules array is forwarded as given; the server's product info comes back as
        // UserPaymentInfo.
        userApi.getProducts(uid, channel, version, device, deviceModel, modules).enqueue(new retrofit2.Callback<UserPaymentInfo>() {
            @Override
            public void onResponse(Call<UserPaymentInfo> call, Response<UserPaymentInfo> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    // HTTP 500 is specifically reported with a fixed "user does not exist" text,
                    // while other non-2xx codes use the HTTP status message.
                    if (response.code() == 500) {
                        callback.onFailure(new Exception("用户不存在"));
                    } else {
                        callback.onFailure(new Exception(response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<UserPaymentInfo> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void syncUser(String uid, final Callback<UserInfo> callback) {
        userApi.getAccount(uid).enqueue(new retrofit2.Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                if (response.isSuccessful()) {
                    // Unlike the other methods, an empty 2xx body is treated as a failure
                    // ("invalid user id") instead of passing null to onSuccess.
                    if (response.body() != null) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onFailure(new Exception("invalid user id"));
                    }
                } else {
                    callback.onFailure(new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void loginByTel(String phoneNumber, String smsCode, String appId,
            String device, String deviceType, final Callback<UserInfo> callback) {
        // The third argument of loginByPhone is always null from this method. Errors are reported
        // from the error body, like login.
        userApi.loginByPhone(phoneNumber, smsCode, null, appId, device, deviceType).enqueue(new retrofit2.Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    String errorBodyString = null;
                    try {
                        errorBodyString = response.errorBody().string();
                    } catch (Throwable throwable) {
                        // ignore
                    }
                    callback.onFailure(new Exception(errorBodyString));
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void getPurchasedModules(String uid, final Callback<List<String>> callback) {
        userApi.getPurchasedModules(uid).enqueue(new retrofit2.Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                // A 2xx body goes straight to the caller, so the list may be null.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * True only for a non-null body with status 0. For example, status 1 or a null body both give
     * false.
     */
    private boolean isResponseOk(StatusResponse response) {
        return response != null && response.status == 0;
    }

    /**
     * Exposes the proxy so callers can issue UserApi requests directly, without this class's
     * success and failure mapping.
     */
    public UserApi getUserApi() {
        return this.userApi;
    }

}
