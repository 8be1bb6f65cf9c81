package com.obmebex.lib.gdx.android.payment;

import android.util.Log;

/**
 * Stand-in for a vendor pay SDK that follows the game activity's pause and resume (no such SDK
 * is part of this build): it only logs.
 */
public class AndroidPaymentPlatform {

    private static final String TAG = "AndroidPaymentPlatform";

    public void onPause() {
        Log.i(TAG, "pause");
    }

    public void onResume() {
        Log.i(TAG, "resume");
    }
}
