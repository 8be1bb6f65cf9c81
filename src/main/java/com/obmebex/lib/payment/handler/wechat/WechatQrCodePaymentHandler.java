/*
 * Pays through a WeChat QR code shown on a separate screen. After the readiness check it shows
 * loading and requests a code URL for the session platform id and product id. On success, a
 * background thread calls finishPayment and then starts PaymentWechatActivity with the URL; on
 * failure, the PaymentCenter callback receives the error.
 */
package com.obmebex.lib.payment.handler.wechat;

import android.content.Intent;

import com.obmebex.babyutil.app.BaseActivity;
import com.obmebex.lib.payment.PaymentCenter;
import com.obmebex.lib.payment.request.OrderRequest;
import com.obmebex.lib.payment.result.PaymentResult;
import com.obmebex.lib.payment.handler.base.PaymentHandler;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;
import com.obmebex.lib.payment.view.wechat.PaymentWechatActivity;
import com.obmebex.lib.payment.view.wechat.PaymentWechatFragment;

public class WechatQrCodePaymentHandler extends PaymentHandler {

    public static final String TAG = "WechatQRCodePaymentHandler";

    private String appId;

    public WechatQrCodePaymentHandler(BaseActivity activity) {
        this.activity = activity;
        appId = PaymentCenter.getInstance().getAppId();
    }

    public static WechatQrCodePaymentHandler create(BaseActivity activity) {
        return new WechatQrCodePaymentHandler(activity);
    }

    @Override
    public void startPayment() {
        if (!isReady()) {
            return;
        }
        showLoading();
        requestQrCode();
    }

    private void requestQrCode() {
        String platformId = PaymentUserManager.getInstance().getPlatformId();
        OrderRequest request = new OrderRequest();
        request.request(platformId, getProductId(), new OrderRequest.QrCodeCallback() {
            @Override
            public void onError() {
                // Failures reach the PaymentCenter callback as PaymentResult(1, 1) when one is
                // set, and no activity is started.
                finishPayment();
                if (PaymentCenter.getInstance().getPaymentCallback() != null) {
                    PaymentCenter.getInstance().getPaymentCallback().onError(new PaymentResult(1, 1));
                }
            }

            @Override
            public void onSuccess(String codeUrl) {
                startQrCodeActivity(codeUrl);
            }
        });
    }

    private void startQrCodeActivity(final String codeUrl) {
        new Thread(new Runnable() {
            public void run() {
                finishPayment();
                Intent intent = new Intent(activity, PaymentWechatActivity.class);
                // The QR screen reads the URL back under this same PaymentWechatFragment key.
                intent.putExtra(PaymentWechatFragment.CODE_URL_KEY, codeUrl);
                activity.startActivity(intent);
            }
        }).start();
    }
}
