/*
 * Fetches a user's redeem codes over REST and adapts Retrofit's callback to the app's Callback.
 * The Retrofit API comes from the base class, so replies are handed over on the main thread. A
 * non-2xx response becomes an Exception carrying the HTTP reason phrase, and a transport failure
 * is passed on unchanged.
 */
package payment.user;

import app.common.ws.client.rest.service.Callback;
import app.common.ws.client.rest.service.cdkey.CdkeyService;
import payment.wechat.RetrofitBaseService;

import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The redeem codes of a user from the account server.
 */
public class CdkeyRestService extends RetrofitBaseService implements CdkeyService {

    interface CdkeyApi {
        @GET("v2.1/users/{user_id}/cdkeys")
        Call<List<CdkeyInfo>> getCdkeys(@Path("user_id") String uid);
    }

    /**
     * Built when the service is constructed, so RetrofitBaseService.baseUrl must already be set by
     * then.
     */
    private final CdkeyApi api = createApi(CdkeyApi.class);

    @Override
    public void queryCdkeys(String userId, final Callback<List<CdkeyInfo>> callback) {
        api.getCdkeys(userId).enqueue(new retrofit2.Callback<List<CdkeyInfo>>() {
            @Override
            public void onResponse(Call<List<CdkeyInfo>> call, Response<List<CdkeyInfo>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<List<CdkeyInfo>> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }
}
