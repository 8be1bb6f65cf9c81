package com.obmebex.lib.payment.view.pay;

import android.view.View;

import com.obmebex.babyutil.app.BaseActivity;
import com.obmebex.lib.payment.handler.wechat.WechatPaymentHandler;
import com.obmebex.lib.payment.handler.wechat.WechatQrCodePaymentHandler;

/**
 * Offers the two ways to pay this app has handlers for: WeChat in the app and WeChat by QR code.
 */
public class PaymentPayFragment extends PaymentPayFragmentBase {

    @Override
    protected void setupPayOptions() {
        wechatLayout.setVisibility(View.VISIBLE);
        wechatLayout.setOnClickListener(v -> WechatPaymentHandler.create((BaseActivity) getActivity()).startPayment());
        wechatQrLayout.setVisibility(View.VISIBLE);
        wechatQrLayout.setOnClickListener(v -> WechatQrCodePaymentHandler.create((BaseActivity) getActivity()).startPayment());
    }
}
