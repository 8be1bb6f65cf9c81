package com.obmebex.babyutil.activity;

import android.content.Intent;

/**
 * Hears every activity result of the activity it is added to.
 */
public interface OnActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
