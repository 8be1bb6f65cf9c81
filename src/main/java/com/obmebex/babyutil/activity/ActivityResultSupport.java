package com.obmebex.babyutil.activity;

import android.content.Intent;

/**
 * An activity that starts activities for a result with a callback.
 */
public interface ActivityResultSupport {

    void startActivityForResult(Intent intent, int requestCode, ActivityResultCallback callback);
}
