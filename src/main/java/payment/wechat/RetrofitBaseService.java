package payment.wechat;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the REST services: builds the Retrofit API of an interface against baseUrl (set by the
 * launcher, ending in "/"). Replies are handed over on the main thread.
 */
public class RetrofitBaseService {

    public static String baseUrl;

    protected <T> T createApi(Class<T> api) {
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build()
                .create(api);
    }
}
