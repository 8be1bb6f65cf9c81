package com.obmebex.gdx.event.object;

import com.obmebex.gdx.plugin.payment.ProductInfo;

import java.util.HashMap;

/**
 * Posted when the product catalogue was synced, with the products or the failure.
 */
public class ProductSyncEvent extends ResultEvent<HashMap<String, ProductInfo>> {

    public ProductSyncEvent(HashMap<String, ProductInfo> value) {
        super(value, null);
    }

    public ProductSyncEvent(Throwable error) {
        super(null, error);
    }
}
