/*
 * Login screen that only inflates the payment login layout; it closes itself once a session
 * exists, through the onResume check it inherits.
 */
package com.obmebex.lib.payment.view.login;

import android.os.Bundle;

import com.obmebex.lib.payment.R;

public class AlipayPaymentLoginActivity extends BasePaymentLoginActivity {

    public static final String TAG = "AlipayPaymentLoginActivity";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_login);
    }
}
