package com.obmebex.lib.gdx.android.payment;

import android.app.Activity;
import android.app.ProgressDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationDelegate;

import app.common.gdx.listener.PurchaseListener;
import app.common.gdx.plugin.AccountManager;
import core.gdx.app.payment.PaymentResultHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's entry to payment: configuration properties set by the launcher, a loading
 * indicator over the game activity, and the purchase and restore steps of the subclass.
 */
public abstract class PaymentBase {

    private final Map<String, String> properties = new HashMap<>();

    private ProgressDialog loading;

    public abstract void startPayment(String productId, String skuId, boolean isSoundOn);

    public abstract void restorePurchases(String... productIds);

    public abstract void showPaymentResult(String message, String orderId, PaymentResultHandler result);

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public String getConfig(String key) {
        return properties.get(key);
    }

    /**
     * Readies payment for the app at start-up: payment results are reported from now on, and the
     * app's purchases are synced into the listener.
     */
    public void purchase(String appId, String title, PurchaseListener listener) {
        showPaymentResult(null, null, null);
        AccountManager.productPlugin.sync(listener);
    }

    public void showLoading(final String message) {
        final Activity activity = gameActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (loading == null || loading.getOwnerActivity() != activity) {
                loading = new ProgressDialog(activity);
                loading.setOwnerActivity(activity);
                loading.setCancelable(false);
            }
            loading.setMessage(message);
            loading.show();
        });
    }

    public void hideLoading() {
        final Activity activity = gameActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (loading != null) {
                loading.dismiss();
            }
        });
    }

    private static Activity gameActivity() {
        return Gdx.app instanceof AndroidApplicationDelegate ? ((AndroidApplicationDelegate) Gdx.app).getActivity() : null;
    }
}
