/*
 * Writes analytics to the Android log under one tag through a single shared instance. Activity
 * pause and resume are logged by the activity's simple class name, and each event by its string
 * form, followed by the platform once one is set.
 */
package com.obmebex.lib.analytics;

import android.app.Activity;
import android.util.Log;

import com.obmebex.lib.analytics.event.AnalyticsEvent;

/**
 * Stand-in for the analytics service, which cannot be had here: it logs what it is given.
 */
public class AnalyticsManager {

    private static final String TAG = "Analytics";

    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private String platform;

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public void log(AnalyticsEvent event) {
        // With no platform set nothing is appended; after setPlatform("android") each event line
        // ends with " platform=android".
        Log.i(TAG, event + (platform == null ? "" : " platform=" + platform));
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
