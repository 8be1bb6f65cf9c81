package com.obmebex.lib.payment.handler.base;

import com.obmebex.babyutil.activity.ProgressActivity;
import com.obmebex.babyutil.app.BaseActivity;
import com.obmebex.lib.payment.PaymentCenter;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;

import common.base.gdx.util.StringUtil;

/**
 * One way to pay for the current order, started from the pay screen.
 */
public abstract class PaymentHandler {

    protected BaseActivity activity;

    public abstract void startPayment();

    /**
     * A payment can start when the pay screen is alive, a product is chosen and a user is logged
     * in.
     */
    public boolean isReady() {
        return activity != null && !activity.isFinishing() && getProductId() != null
                && !StringUtil.isEmpty(PaymentUserManager.getInstance().getToken());
    }

    public String getProductId() {
        return PaymentCenter.getInstance().getProductId();
    }

    public void showLoading() {
        if (activity instanceof ProgressActivity) {
            activity.runOnUiThread(() -> ((ProgressActivity) activity).showProgressDialog(""));
        }
    }

    /**
     * The handler's part is done: the loading dialog goes away.
     */
    public void finishPayment() {
        if (activity instanceof ProgressActivity) {
            activity.runOnUiThread(() -> ((ProgressActivity) activity).dismissProgressDialog());
        }
    }
}
