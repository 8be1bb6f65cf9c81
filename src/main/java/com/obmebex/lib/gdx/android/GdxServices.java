package com.obmebex.lib.gdx.android;

import app.common.gdx.plugin.AccountManager;

import com.obmebex.lib.gdx.android.payment.PaymentServices;
import com.obmebex.lib.gdx.android.payment.PurchaseHandler;

/**
 * Registers the app's services and plugins in the AccountManager at launch.
 */
public class GdxServices {

    public static void init() {
        PaymentServices.register();
        AccountManager.paymentHandler = new PurchaseHandler();
        core.gdx.base.service.AndroidAppService.register();
    }
}
