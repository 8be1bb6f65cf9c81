package com.obmebex.lib.payment;

import android.app.Activity;
import android.content.Intent;

import com.obmebex.lib.payment.handler.user.PaymentUserManager;
import com.obmebex.lib.payment.result.PaymentResult;
import com.obmebex.lib.payment.view.login.AlipayPaymentLoginActivity;
import com.obmebex.lib.payment.view.pay.PaymentPayActivity;

/**
 * State of the current order, shared by the purchase handler, the login and pay screens and the
 * WeChat handlers, and the callback that reports how it ended.
 */
public class PaymentCenter {

    private static PaymentCenter instance;

    /** the module the current order is for (PurchaseHandler.startPayment's product id) */
    private String orderId;
    private String productId;
    private String message;
    private String resultOrderId;
    private boolean testMode;
    private String wechatAppId;
    private PaymentCallback paymentCallback;

    public static PaymentCenter getInstance() {
        if (instance == null) {
            instance = new PaymentCenter();
        }
        return instance;
    }

    public static PaymentUserManager getUserManager() {
        return PaymentUserManager.getInstance();
    }

    /**
     * Opens the phone login screen.
     */
    public void login(Activity activity) {
        activity.startActivity(new Intent(activity, AlipayPaymentLoginActivity.class));
    }

    /**
     * Opens the pay screen for the current order.
     */
    public void pay(Activity activity) {
        activity.startActivity(new Intent(activity, PaymentPayActivity.class));
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultOrderId(String resultOrderId) {
        this.resultOrderId = resultOrderId;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /**
     * The WeChat app id the WeChat SDK is registered with.
     */
    public String getAppId() {
        return wechatAppId;
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    public PaymentCallback getPaymentCallback() {
        return paymentCallback;
    }

    public void setPaymentCallback(PaymentCallback paymentCallback) {
        this.paymentCallback = paymentCallback;
    }

    /**
     * How a payment step ended. The purchase handler reports payments (onPaymentSuccess with the
     * activity to close, onPaymentFailure); the login screen reports logins (onSuccess, onError),
     * which by default count as the payment outcome.
     */
    public interface PaymentCallback {

        default void onPaymentSuccess(Activity activity, PaymentResult result) {
        }

        default void onPaymentFailure(PaymentResult result) {
        }

        default void onSuccess(PaymentResult result) {
            onPaymentSuccess(null, result);
        }

        default void onError(PaymentResult result) {
            onPaymentFailure(result);
        }
    }
}
