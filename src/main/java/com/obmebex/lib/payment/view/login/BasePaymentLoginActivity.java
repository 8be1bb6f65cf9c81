/*
 * Closes itself through onBackPressed whenever it resumes while AccountManager already reports a
 * logged-in session.
 */
package com.obmebex.lib.payment.view.login;

import app.common.gdx.plugin.AccountManager;

import com.obmebex.babyutil.app.BaseActivity;

public class BasePaymentLoginActivity extends BaseActivity {

    @Override
    public void onResume() {
        super.onResume();

        if (AccountManager.session.isLoggedIn()) {
            onBackPressed();
        }
    }
}
