package com.obmebex.ws.payment.data.v2_0;

import java.util.List;

/**
 * The products of a user; a null list means the device limit is reached.
 */
public class UserPaymentInfo implements java.io.Serializable {

    private List<UserProductInfo> products;

    public List<UserProductInfo> getProducts() {
        return products;
    }
}
