/*
 * Forwards the SdkPayment calls to the static PaySdk entry points and reports the platform from
 * libGDX's application type. purchase turns the SDK's integer pay result into success or cancel on
 * the caller's callback. configure is a no-op and getExtraInfo always returns an empty string.
 */
package app.payment.plugin;

import app.common.gdx.plugin.SdkPayment;
import app.common.gdx.sdk.PaySdk;

import com.badlogic.gdx.Gdx;

import vendor.pay.sdk.core.callback.LoginCallback;
import vendor.pay.sdk.core.callback.PayResultCallback;

public abstract class SdkPaymentBridge implements SdkPayment {

    @Override
    public void requestProduct(String productId) {
        PaySdk.requestProduct(productId);
    }

    @Override
    public void openUrl(String url) {
        PaySdk.openUrl(url);
    }

    @Override
    public void configure(int... values) {
        // DO NOTHING
    }

    @Override
    public void reset() {
        PaySdk.reset();
    }

    @Override
    public String getPlatform() {
        // This is the enum constant's name; on Android, for example, it gives "Android".
        return Gdx.app.getType().toString();
    }

    @Override
    public String getExtraInfo() {
        return "";
    }

    @Override
    public void purchase(String productId, String description, String price, String extras, final ResultCallback resultCallback) {
        PaySdk.pay(productId, description, price, extras, new PayResultCallback() {
            @Override
            public void onResult(int resultCode) {
                if (resultCallback != null) {
                    // Only result code 0 counts as success; every other code is reported as a
                    // cancel. With a null callback the result is dropped.
                    if (resultCode == 0) {
                        // 成功
                        resultCallback.onSuccess();
                    } else {
                        // 失败
                        resultCallback.onCancel();
                    }
                }
            }
        });
    }

    @Override
    public void redeem(String cdkey, String productId, final LoginCallback loginCallback) {
        PaySdk.redeem(cdkey, productId, loginCallback);
    }
}
