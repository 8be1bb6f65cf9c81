/*
 * Server calls for a payment account: binding it to a user by code, creating an in-app order that
 * carries the bought modules, and creating a prepay link returned as a string.
 */
package app.lib.net.service.payment.api.wechat;

import app.common.ws.client.rest.service.Callback;

import com.obmebex.ws.auth.data.v2.WechatOrder;

/**
 * WeChat orders: in-app orders and QR (native) prepay links.
 */
public interface PaymentService {

    void bindWechatAccount(String uid, String code, Object body, Callback<String> callback);

    void createWechatOrder(String appId, String uid, String productId, String channel, String modules,
                           String device, String deviceType, Callback<WechatOrder> callback);

    void createWechatPrepay(String appId, String uid, String productId, String channel, String device,
                            String deviceType, Callback<String> callback);
}
