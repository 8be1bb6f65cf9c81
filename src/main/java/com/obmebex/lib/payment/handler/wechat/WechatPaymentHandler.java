/*
 * Pays for the handler's product through the WeChat app. startPayment checks readiness and whether
 * WeChat is installed, then requests an order for the session platform id and product id. A
 * returned order is copied into a PayReq and handed to the WeChat API on a background thread,
 * while an order failure goes to the PaymentCenter callback. finishPayment is called on both
 * paths. Without WeChat installed, only a one-button confirm dialog is shown.
 */
package com.obmebex.lib.payment.handler.wechat;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obmebex.babyutil.app.BaseActivity;
import com.obmebex.lib.payment.PaymentCenter;
import com.obmebex.lib.payment.request.OrderRequest;
import com.obmebex.lib.payment.result.PaymentResult;
import com.obmebex.lib.payment.util.ConfirmDialog;
import com.obmebex.lib.payment.handler.base.PaymentHandler;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;
import com.obmebex.ws.auth.data.v2.WechatOrder;

public class WechatPaymentHandler extends PaymentHandler {

    public static final String TAG = "WechatPaymentHandler";

    private IWXAPI wxApi;
    private String appId;

    /**
     * The API object is built once per handler from PaymentCenter's app id, and the same id is
     * registered again before each send.
     */
    public WechatPaymentHandler(BaseActivity activity) {
        this.activity = activity;
        appId = PaymentCenter.getInstance().getAppId();
        wxApi = WXAPIFactory.createWXAPI(activity, appId);
    }

    @Override
    public void startPayment() {
        if (!isReady()) {
            return;
        }

        // Loading is shown only on the order path; the dialog path returns without it.
        if (isWechatInstalled()) {
            showLoading();
            requestOrder();
        } else {

            // Posted with runOnUiThread, so the dialog appears on the UI thread whatever thread
            // called startPayment.
            WechatPaymentHandler.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ConfirmDialog.show(WechatPaymentHandler.this.activity, null, "当前设备没有安装微信客户端,无法使用微信支付,请安装后重试", null, "确定");
                }
            });

        }
    }

    public boolean isWechatInstalled() {
        return wxApi.isWXAppInstalled();
    }

    public static WechatPaymentHandler create(BaseActivity activity) {
        return new WechatPaymentHandler(activity);
    }

    private void requestOrder() {
        PaymentUserManager userMgr = PaymentUserManager.getInstance();
        OrderRequest request = new OrderRequest();
        request.request(userMgr.getPlatformId(), getProductId(), new OrderRequest.OrderCallback() {
            @Override
            public void onSuccess(WechatOrder order) {
                sendPayRequest(order);
            }

            @Override
            public void onError() {
                // Order failures reach the PaymentCenter callback as PaymentResult(1, 1), but
                // only when a callback is set.
                finishPayment();
                if (PaymentCenter.getInstance().getPaymentCallback() != null) {
                    PaymentCenter.getInstance().getPaymentCallback().onError(new PaymentResult(1, 1));
                }
            }
        });
    }

    private void sendPayRequest(final WechatOrder order) {
        // Registration and sending run off the calling thread. finishPayment follows sendReq
        // directly, without waiting for any outcome from WeChat.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayReq payReq = buildPayRequest(order);
                wxApi.registerApp(appId);
                wxApi.sendReq(payReq);
                finishPayment();
            }
        }).start();
    }

    /**
     * Every field comes from the server order, including appId, whereas registerApp uses the
     * handler's own appId.
     */
    private PayReq buildPayRequest(WechatOrder order) {
        PayReq payReq = new PayReq();
        payReq.appId = order.getAppid();
        payReq.partnerId = order.getPartnerid();
        payReq.prepayId = order.getPrepayid();
        payReq.packageValue = order.getPackageValue();
        payReq.nonceStr = order.getNoncestr();
        payReq.timeStamp = order.getTimestamp();
        payReq.sign = order.getSign();
        return payReq;
    }
}
