/*
 * Holds the seven fields of a signed WeChat payment order as private strings read through getters.
 * The class has no setters and no constructor with arguments, so each field stays null unless
 * something outside writes it.
 */
package com.obmebex.ws.auth.data.v2;

/**
 * A signed WeChat in-app payment order, as the WeChat SDK's PayReq takes it.
 */
public class WechatOrder {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Java reserves package as a keyword, so a field cannot take that name.
     */
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
