/*
 * Immutable payment event whose toString reads "id product=… app=…"; for example, id "buy" with
 * product "p1" and app "game" gives "buy product=p1 app=game".
 */
package common.base.billing.core.event;

import android.app.Activity;

/**
 * A payment event for the billing service.
 */
public class BillingEvent {

    private final String eventId;

    private final String productId;

    private final String app;

    public BillingEvent(Activity activity, String eventId, String productId, String app) {
        this.eventId = eventId;
        this.productId = productId;
        this.app = app;
    }

    @Override
    public String toString() {
        return eventId + " product=" + productId + " app=" + app;
    }
}
