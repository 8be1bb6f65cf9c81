package com.obmebex.lib.payment.request;

import androidx.fragment.app.FragmentActivity;

import app.common.ws.client.rest.service.Callback;

/**
 * A REST callback for a screen: failures are handed over as onError on the screen's UI thread.
 */
public abstract class ResponseCallback<T> implements Callback<T> {

    private final FragmentActivity activity;

    public ResponseCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    public abstract void onError(Throwable e);

    @Override
    public void onFailure(Throwable t) {
        if (activity != null) {
            activity.runOnUiThread(() -> onError(t));
        } else {
            onError(t);
        }
    }
}
