/*
 * Reads identity facts about the running Android device: its ANDROID_ID secure setting, the build
 * model and OS release, plus a fixed type string.
 */
package app.common.gdx.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * What the account and product services send about this device.
 */
public class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        // Goes through the stored context's content resolver, so that context must be non-null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceType() {
        return "android";
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
