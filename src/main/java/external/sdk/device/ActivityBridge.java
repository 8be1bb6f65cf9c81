package external.sdk.device;

import android.app.Activity;

/**
 * Gives SDK code the activity that hosts the game.
 */
public class ActivityBridge {

    private final Activity activity;

    public ActivityBridge(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
