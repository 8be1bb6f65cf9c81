/*
 * Adapts the Huawei order calls of HuaweiService onto a Retrofit OrderApi proxy and turns
 * Retrofit's asynchronous callbacks into the app's own Callback. The constructor builds the proxy
 * once through the inherited createApi, and both methods share it. Each method enqueues one
 * request and sends a 2xx body to onSuccess. A non-2xx reply reaches onFailure as an Exception
 * carrying the HTTP status message, and transport errors are passed through unchanged.
 */
package payment.user;

import app.common.ws.client.rest.service.Callback;
import app.lib.net.service.payment.api.user.HuaweiService;
import app.payment.api.OrderApi;
import payment.wechat.RetrofitBaseService;

import com.obmebex.lib.gdx.core.data.web.StringResponse;
import com.obmebex.ws.auth.data.v2_1.HuaweiOrderV2;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 华为支付
 */
public class HuaweiPayService extends RetrofitBaseService implements HuaweiService {

    /**
     * Set only in the constructor, so every call in this class goes through the same Retrofit
     * proxy.
     */
    private OrderApi huaweiApi;

    public HuaweiPayService() {
        huaweiApi = super.createApi(OrderApi.class);
    }

    @Override
    public void createHuaweiOrder(String uid, String productId, String appId, String moduleId, String channel, String useCoin, final Callback<HuaweiOrderV2> callback) {
        // The use-coin string is forwarded as given, with no checks on any argument here.
        huaweiApi.createHuaweiOrder(uid, productId, appId, moduleId, channel, useCoin).enqueue(new retrofit2.Callback<HuaweiOrderV2>() {
            @Override
            public void onResponse(Call<HuaweiOrderV2> call, Response<HuaweiOrderV2> response) {
                // Any 2xx code counts as success, and the body is passed on without a null check.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    // Only the HTTP reason phrase is kept, and the error body is never read, so
                    // the caller sees no server error details.
                    callback.onFailure(new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<HuaweiOrderV2> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void queryHuaweiStatus(String orderId, final Callback<StringResponse> callback) {
        huaweiApi.queryHuaweiStatus(orderId).enqueue(new retrofit2.Callback<StringResponse>() {
            @Override
            public void onResponse(Call<StringResponse> call, Response<StringResponse> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<StringResponse> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }
}
