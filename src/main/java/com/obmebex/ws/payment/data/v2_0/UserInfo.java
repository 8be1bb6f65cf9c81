/*
 * Serializable user record. The two-argument constructor sets the user id and the profile's id.
 * The class gives the token no setter. Nickname and payment info change through setters. The
 * accounts map is handed out as is, so callers read and add linked accounts on it directly.
 */
package com.obmebex.ws.payment.data.v2_0;

import java.util.HashMap;
import java.util.Map;

/**
 * A user of the account server with the accounts linked to it and its payment info.
 */
public class UserInfo implements java.io.Serializable {

    private int userId;
    private String token;
    private String nickname;
    /**
     * Created with the user, so getProfile does not return null and the two-argument constructor
     * can write the profile id at once.
     */
    private Profile profile = new Profile();
    private Map<String, AccountInfo> accounts = new HashMap<>();
    private UserPaymentInfo paymentInfo;

    public UserInfo() {
    }

    public UserInfo(int userId, String profileId) {
        this.userId = userId;
        this.profile.id = profileId;
    }

    public int getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public Profile getProfile() {
        return profile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Map<String, AccountInfo> getAccounts() {
        return accounts;
    }

    public UserPaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(UserPaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public static class Profile implements java.io.Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }
}
