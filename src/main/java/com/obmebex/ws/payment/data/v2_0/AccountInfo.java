package com.obmebex.ws.payment.data.v2_0;

/**
 * One login account linked to a user, e.g. type "tel" with the phone number as id.
 */
public class AccountInfo implements java.io.Serializable {

    private String type;
    private String id;

    public AccountInfo(String type, String id) {
        this.type = type;
        this.id = id;
    }
}
