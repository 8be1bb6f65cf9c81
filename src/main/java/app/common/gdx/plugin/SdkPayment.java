/*
 * Contract for taking payments through an external pay SDK: product requests, purchases with a
 * result callback, redeem codes, configuration and reset.
 */
package app.common.gdx.plugin;

import vendor.pay.sdk.core.callback.LoginCallback;

/**
 * Payment through a third-party pay SDK.
 */
public interface SdkPayment {

    void requestProduct(String productId);

    void openUrl(String url);

    void configure(int... values);

    void reset();

    String getPlatform();

    String getExtraInfo();

    void purchase(String productId, String description, String price, String extras, ResultCallback resultCallback);

    void redeem(String cdkey, String productId, LoginCallback loginCallback);

    /**
     * Tells whether one purchase completed or was cancelled.
     */
    interface ResultCallback {
        void onSuccess();

        void onCancel();
    }
}
