package common.base.billing.core;

import android.app.Activity;
import android.util.Log;

import common.base.billing.core.event.BillingEvent;

/**
 * Stand-in for the billing analytics service, which cannot be had here: it logs what it is
 * given.
 */
public class BillingManager {

    private static final String TAG = "Billing";

    private static final BillingManager INSTANCE = new BillingManager();

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        Log.i(TAG, "init " + activity.getClass().getSimpleName());
    }

    public void logEvent(BillingEvent event) {
        Log.i(TAG, event.toString());
    }
}
