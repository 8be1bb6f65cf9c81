package com.obmebex.lib.payment.view.wechat;

import android.os.Bundle;

import com.obmebex.babyutil.app.BaseActivity;
import com.obmebex.lib.payment.R;

/**
 * Shows the QR code of a WeChat payment (extra "code_url") in PaymentWechatFragment.
 */
public class PaymentWechatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_wechat);
    }
}
