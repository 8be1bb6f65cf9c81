package com.obmebex.babyutil.activity;

import android.content.Intent;

/**
 * Receives the result of one activity started for a result.
 */
public interface ActivityResultCallback {

    void onResult(int resultCode, Intent data);
}
