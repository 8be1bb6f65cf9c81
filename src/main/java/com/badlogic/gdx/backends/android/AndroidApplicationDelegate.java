package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;

/**
 * The libGDX application of an activity that does not extend AndroidApplication: the activity
 * forwards its lifecycle here.
 */
public interface AndroidApplicationDelegate extends AndroidApplicationBase {

    Activity getActivity();

    /** replaces the file access */
    void setFiles(AndroidFiles files);

    void pause();

    /** whether paused */
    boolean isPaused();

    /** on destroy */
    void onDestroy();

    /** on resume */
    void onResume();

    void onWindowFocusChanged(boolean gainFocus);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void initialize(ApplicationListener listener, AndroidApplicationConfiguration config);

    View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config);
}
