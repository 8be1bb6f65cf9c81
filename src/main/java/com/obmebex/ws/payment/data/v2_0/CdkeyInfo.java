package com.obmebex.ws.payment.data.v2_0;

/**
 * A redeem code of the user and the product it unlocks.
 */
public class CdkeyInfo implements java.io.Serializable {

    public String cdkey;
    public String productId;
}
