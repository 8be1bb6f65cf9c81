package com.obmebex.lib.gdx.core.ui.dialog.market.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.google.gson.Gson;
import com.obmebex.lib.gdx.core.ServerConfig;

import java.util.Arrays;

/**
 * Asks the API server for the market list (GET /market/apps, a JSON array of MarketData).
 */
public class MarketDataRequester {

    /** the image laid over the icon of an app that is installed */
    public static String INSTALLED_ICON = ServerConfig.API_URL + "/market/icons/installed.png";

    public interface DataCallback {

        /** on a network thread */
        void onLoaded(java.util.List<MarketData> data);

        void onError();
    }

    public void request(final DataCallback callback) {
        Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET)
                .url(ServerConfig.API_URL + "/market/apps").build();
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse response) {
                if (response.getStatus().getStatusCode() != 200) {
                    callback.onError();
                    return;
                }
                MarketData[] data = new Gson().fromJson(response.getResultAsString(), MarketData[].class);
                callback.onLoaded(Arrays.asList(data));
            }

            @Override
            public void failed(Throwable t) {
                callback.onError();
            }

            @Override
            public void cancelled() {
                callback.onError();
            }
        });
    }
}
