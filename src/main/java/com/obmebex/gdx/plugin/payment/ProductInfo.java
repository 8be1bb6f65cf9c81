/*
 * Holds one product's module and product ids, name, description, extras, three price strings, a
 * coin limit and a purchased flag as an immutable value. Every field is final and set once by the
 * only constructor, so a changed purchase state needs a new instance. All fields are Strings, an
 * int or a boolean, so instances can go through Java serialization.
 */
package com.obmebex.gdx.plugin.payment;

import java.io.Serializable;

/**
 * One product of a module as the user's catalogue holds it.
 */
public class ProductInfo implements Serializable {

    /**
     * Stored exactly as passed; nothing here checks any argument for null or emptiness, so any
     * getter may return null.
     */
    private final String moduleId;
    private final String productId;
    private final String name;
    private final String description;
    private final String extras;
    /**
     * The prices stay strings, never parsed or compared here, so their format is whatever the
     * caller supplied.
     */
    private final String localDiscountPrice;
    private final String localActualPrice;
    private final String localOriginalPrice;
    private final int maxCoinLimit;
    private final boolean purchased;

    /**
     * Arguments map one to one onto the fields in order; the three adjacent price strings share a
     * type, so passing them in the wrong order still compiles.
     */
    public ProductInfo(String moduleId, String productId, String name, String description, String extras,
                       String localDiscountPrice, String localActualPrice, String localOriginalPrice,
                       int maxCoinLimit, boolean purchased) {
        this.moduleId = moduleId;
        this.productId = productId;
        this.name = name;
        this.description = description;
        this.extras = extras;
        this.localDiscountPrice = localDiscountPrice;
        this.localActualPrice = localActualPrice;
        this.localOriginalPrice = localOriginalPrice;
        this.maxCoinLimit = maxCoinLimit;
        this.purchased = purchased;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getExtras() {
        return extras;
    }

    public String getLocalDiscountPrice() {
        return localDiscountPrice;
    }

    public String getLocalActualPrice() {
        return localActualPrice;
    }

    public String getLocalOriginalPrice() {
        return localOriginalPrice;
    }

    public int getMaxCoinLimit() {
        return maxCoinLimit;
    }

    public boolean isPurchased() {
        return purchased;
    }
}
