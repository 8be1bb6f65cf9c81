/*
 * Builds both WeChat requests from shared state: the WeChat app id and current order id held by
 * PaymentCenter, the build channel, and the device id and type from AccountManager. Each call
 * turns the REST result into either one success or one onError, so callers see a single outcome.
 */
package com.obmebex.lib.payment.request;

import app.common.gdx.plugin.AccountManager;
import app.common.ws.client.rest.service.Callback;
import app.lib.net.service.payment.api.wechat.PaymentService;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.lib.payment.PaymentCenter;
import com.obmebex.ws.auth.data.v2.WechatOrder;

/**
 * Asks the server for a WeChat order of the current module's product: a signed in-app order, or
 * the code_url of a QR payment.
 */
public class OrderRequest {

    /**
     * platformId and productId are passed through as given; the module id comes from
     * PaymentCenter's order id, so setOrderId must run first.
     */
    public void request(String platformId, String productId, final OrderCallback callback) {
        service().createWechatOrder(PaymentCenter.getInstance().getAppId(), platformId, productId,
                GdxConfig.channel, PaymentCenter.getInstance().getOrderId(),
                AccountManager.deviceInfo.getDeviceId(), AccountManager.deviceInfo.getDeviceType(),
                new Callback<WechatOrder>() {
                    @Override
                    public void onSuccess(WechatOrder order) {
                        // A successful call with no body counts as an error.
                        if (order == null) {
                            callback.onError();
                        } else {
                            callback.onSuccess(order);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onError();
                    }
                });
    }

    /**
     * The prepay request carries no order id, unlike the in-app order.
     */
    public void request(String platformId, String productId, final QrCodeCallback callback) {
        service().createWechatPrepay(PaymentCenter.getInstance().getAppId(), platformId, productId,
                GdxConfig.channel, AccountManager.deviceInfo.getDeviceId(),
                AccountManager.deviceInfo.getDeviceType(), new Callback<String>() {
                    @Override
                    public void onSuccess(String codeUrl) {
                        // A null or empty code_url leaves nothing to render as a QR code, so it is
                        // reported as an error.
                        if (codeUrl == null || codeUrl.isEmpty()) {
                            callback.onError();
                        } else {
                            callback.onSuccess(codeUrl);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onError();
                    }
                });
    }

    /**
     * The service is asked of the shared factory on each call rather than kept in a field.
     */
    private static PaymentService service() {
        return AccountManager.restServiceFactory.create(PaymentService.class);
    }

    public interface OrderCallback {
        void onSuccess(WechatOrder order);

        void onError();
    }

    public interface QrCodeCallback {
        void onSuccess(String codeUrl);

        void onError();
    }
}
