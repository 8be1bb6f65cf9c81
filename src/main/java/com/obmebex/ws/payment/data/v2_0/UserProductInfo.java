package com.obmebex.ws.payment.data.v2_0;

/**
 * One product of a module, with its prices and whether the user bought it.
 */
public class UserProductInfo implements java.io.Serializable {

    public String moduleId;
    public String productId;
    public String name;
    public String description;
    public String extras;
    public String localDiscountPrice;
    public String localActualPrice;
    public String localOriginalPrice;
    public int maxCoinLimit;
    public boolean isPurchased;
}
