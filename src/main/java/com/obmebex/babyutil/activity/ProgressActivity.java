package com.obmebex.babyutil.activity;

import android.app.ProgressDialog;

import com.obmebex.babyutil.app.BaseActivity;

/**
 * A screen that can show one modal progress dialog with a message.
 */
public class ProgressActivity extends BaseActivity {

    private ProgressDialog progressDialog;

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
