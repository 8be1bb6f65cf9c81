package com.obmebex.gdx.event.object;

/**
 * Posted when a purchase restore ends; the error is null on success.
 */
public class PurchaseSyncEvent {

    private final Throwable error;

    public PurchaseSyncEvent() {
        this(null);
    }

    public PurchaseSyncEvent(Throwable error) {
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
