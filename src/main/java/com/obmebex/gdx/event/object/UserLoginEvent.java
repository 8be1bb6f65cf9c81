package com.obmebex.gdx.event.object;

import com.obmebex.ws.payment.data.v2_0.UserInfo;

/**
 * Posted when a login ends, with the user or the failure.
 */
public class UserLoginEvent extends ResultEvent<UserInfo> {

    public UserLoginEvent(UserInfo value) {
        super(value, null);
    }

    public UserLoginEvent(Throwable error) {
        super(null, error);
    }
}
