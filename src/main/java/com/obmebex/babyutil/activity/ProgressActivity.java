/*
 * Shows at most one blocking progress dialog for the screen at a time, and takes it down again.
 */
package com.obmebex.babyutil.activity;

import android.app.ProgressDialog;

import com.obmebex.babyutil.app.BaseActivity;

/**
 * A screen that shows a progress dialog while it waits.
 */
public class ProgressActivity extends BaseActivity {

    private ProgressDialog progressDialog;

    public void showProgressDialog(String message) {
        // Drops any dialog still up, so a second call replaces it rather than stacking.
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(this, null, message, true, false);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
