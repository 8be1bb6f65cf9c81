package com.obmebex.gdx.event.object;

/**
 * Posted when a purchase restore ends; the error is null on success.
 */
public class PurchaseSyncEvent extends ResultEvent<Void> {

    public PurchaseSyncEvent() {
        this(null);
    }

    public PurchaseSyncEvent(Throwable error) {
        super(null, error);
    }
}
