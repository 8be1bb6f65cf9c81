package com.obmebex.gdx.event.object;

import com.obmebex.ws.payment.data.v2_0.UserInfo;

/**
 * Posted when the user info was synced, with the user or the failure.
 */
public class UserSyncEvent extends ResultEvent<UserInfo> {

    public UserSyncEvent(UserInfo value) {
        super(value, null);
    }

    public UserSyncEvent(Throwable error) {
        super(null, error);
    }
}
