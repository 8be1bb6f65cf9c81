/*
 * Adapts the WeChat calls of PaymentService onto a Retrofit WechatApi proxy that the constructor
 * creates once through createApi. Each of the three methods (account binding, order creation and
 * prepay creation) enqueues one request and maps the reply the same way. A 2xx body goes to
 * onSuccess, a non-2xx status becomes an Exception with the HTTP message, and transport failures
 * are forwarded as they are.
 */
package payment.wechat;

import app.common.ws.client.rest.service.Callback;
import app.lib.net.service.payment.api.wechat.PaymentService;
import payment.wechat.api.WechatApi;

import com.obmebex.ws.auth.data.v2.WechatOrder;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 微信支付
 */
public class WechatPayService extends RetrofitBaseService implements PaymentService {

    /**
     * Assigned only in the constructor and shared by every method.
     */
    private WechatApi wechatApi;

    public WechatPayService() {
        wechatApi = super.createApi(WechatApi.class);
    }

    @Override
    public void bindWechatAccount(String uid, String code, final Object body,
            final Callback<String> callback) {
        // The body is declared as Object but cast to okhttp3.RequestBody here. Any other type
        // throws ClassCastException synchronously in the caller before anything is enqueued, and
        // null passes the cast.
        wechatApi.bindWechatAccount(uid, code, (okhttp3.RequestBody) body).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void createWechatOrder(String appId, String uid, String productId, String channel,
            String modules, String device, String deviceType, final Callback<WechatOrder> callback) {
        // Modules travel as a single String here, unlike the String array in
        // UserAccountService.syncPayment.
        wechatApi.createWechatOrder(appId, uid, productId, channel, modules, device, deviceType).enqueue(new retrofit2.Callback<WechatOrder>() {
            @Override
            public void onResponse(Call<WechatOrder> call, Response<WechatOrder> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<WechatOrder> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void createWechatPrepay(String appId, String uid, String productId, String channel,
            String device, String deviceType, final Callback<String> callback) {
        // The prepay result is handed over as the raw String body, with any parsing left to the
        // caller.
        wechatApi.createWechatPrepay(appId, uid, productId, channel, device, deviceType).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }
}
