package com.obmebex.lib.gdx.android.payment;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationDelegate;
import com.obmebex.lib.payment.PaymentCenter;
import com.obmebex.lib.payment.result.PaymentResult;

import app.common.gdx.listener.PurchaseListener;
import app.common.gdx.plugin.AccountManager;

/**
 * Continues a purchase once the purchases are synced: a product already unlocked is reported as
 * paid, otherwise the pay screen opens.
 */
class PurchaseCallbackListener implements PurchaseListener {

    private final PurchaseCallback callback;
    private final Activity activity;

    PurchaseCallbackListener(PurchaseCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        callback.purchaseHandler.hideLoading();
        // The activity is null when the user was logged in already; the pay screen then opens
        // over the game.
        Activity host = activity != null ? activity : ((AndroidApplicationDelegate) Gdx.app).getActivity();
        if (AccountManager.productPlugin.isUnlocked(callback.productId, callback.skuId)) {
            if (PaymentCenter.getInstance().getPaymentCallback() != null) {
                PaymentCenter.getInstance().getPaymentCallback().onPaymentSuccess(activity, new PaymentResult(0, ""));
            }
        } else {
            PaymentCenter.getInstance().pay(host);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        callback.purchaseHandler.hideLoading();
        if (PaymentCenter.getInstance().getPaymentCallback() != null) {
            PaymentCenter.getInstance().getPaymentCallback().onPaymentFailure(new PaymentResult(1, t.getMessage()));
        }
    }
}
