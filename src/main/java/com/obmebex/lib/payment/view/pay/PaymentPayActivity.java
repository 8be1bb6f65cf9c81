package com.obmebex.lib.payment.view.pay;

import android.os.Bundle;

import com.obmebex.babyutil.activity.ProgressActivity;
import com.obmebex.lib.payment.R;

/**
 * The pay screen: the product, the ways to pay and the logout link (PaymentPayFragment).
 */
public class PaymentPayActivity extends ProgressActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_pay);
    }
}
