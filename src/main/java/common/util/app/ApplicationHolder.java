/*
 * Static holder filled through setApplication and setActivityBridge. getContext returns the
 * application, and the network and device-id helpers read through it, so setApplication must run
 * before any of them is called.
 */
package common.util.app;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import external.sdk.device.ActivityBridge;

/**
 * Holds the application and the current activity's bridge for code that has no context of its
 * own.
 */
public class ApplicationHolder {

    private static Application application;

    private static ActivityBridge activityBridge;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static ActivityBridge getActivityBridge() {
        return activityBridge;
    }

    public static void setActivityBridge(ActivityBridge bridge) {
        activityBridge = bridge;
    }

    public static Context getContext() {
        return application;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False when there is no connectivity service, no active network, or an active network
        // that isn't connected.
        return info != null && info.isConnected();
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
