package com.obmebex.gdx.event.object;

import com.obmebex.gdx.plugin.payment.ProductInfo;

import java.util.HashMap;

/**
 * Posted when the product catalogue was synced, with the products or the failure.
 */
public class ProductSyncEvent {

    private final HashMap<String, ProductInfo> value;
    private final Throwable error;

    public ProductSyncEvent(HashMap<String, ProductInfo> value) {
        this.value = value;
        this.error = null;
    }

    public ProductSyncEvent(Throwable error) {
        this.value = null;
        this.error = error;
    }

    public HashMap<String, ProductInfo> getValue() {
        return value;
    }

    /**
     * The failure, or null when the step succeeded.
     */
    public Throwable getError() {
        return error;
    }
}
