/*
 * Login listener that PurchaseHandler.startPayment builds for each purchase, carrying the product
 * and SKU ids as fields. When login is required, it records the payment user manager's platform id
 * for analytics and shows a loading message through the handler. It then starts a product sync
 * whose listener receives this callback and the activity. Nothing happens when the user is already
 * logged in.
 */
package com.obmebex.lib.gdx.android.payment;

import android.app.Activity;

import com.obmebex.lib.analytics.AnalyticsManager;
import com.obmebex.lib.gdx.android.StringTable;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;
import app.common.gdx.plugin.AccountManager;

class PurchaseCallback implements PaymentUserManager.LoginListener {
    final PurchaseHandler purchaseHandler;
    final String productId;
    final String skuId;

    PurchaseCallback(PurchaseHandler purchaseHandler, String productId, String skuId) {
        this.purchaseHandler = purchaseHandler;
        this.productId = productId;
        this.skuId = skuId;
    }

    @Override
    public void onLoginRequired(final Activity activity) {
        AnalyticsManager.getInstance().setPlatform(PaymentUserManager.getInstance().getPlatformId());
        purchaseHandler.showLoading(StringTable.getInstance().get(Integer.valueOf(11001)));
        // The sync listener gets this object, so it can reach purchaseHandler, productId and skuId
        // once the sync finishes.
        AccountManager.productPlugin.sync(new PurchaseCallbackListener(this, activity));
    }

    @Override
    public void onLoggedIn() {
    }
}
