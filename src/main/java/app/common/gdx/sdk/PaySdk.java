package app.common.gdx.sdk;

import android.util.Log;

import vendor.pay.sdk.core.callback.LoginCallback;
import vendor.pay.sdk.core.callback.PayResultCallback;

/**
 * Stand-in for a third-party pay SDK, which is not part of this build: it logs each call and
 * never takes a payment. A payment answers 1 (not paid) and a redeem code is refused.
 */
public class PaySdk {

    private static final String TAG = "PaySdk";

    public static void requestProduct(String productId) {
        Log.i(TAG, "requestProduct " + productId);
    }

    public static void openUrl(String url) {
        Log.i(TAG, "openUrl " + url);
    }

    public static void reset() {
        Log.i(TAG, "reset");
    }

    public static void pay(String productId, String description, String price, String extras, PayResultCallback callback) {
        Log.i(TAG, "pay " + productId + ": not paid");
        callback.onResult(1);
    }

    public static void redeem(String cdkey, String productId, LoginCallback callback) {
        Log.i(TAG, "redeem " + productId + ": refused");
        if (callback != null) {
            callback.onFailure("redeem codes are not available");
        }
    }
}
