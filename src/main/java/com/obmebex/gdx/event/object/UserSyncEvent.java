package com.obmebex.gdx.event.object;

import com.obmebex.ws.payment.data.v2_0.UserInfo;

/**
 * Posted when the user info was synced, with the user or the failure.
 */
public class UserSyncEvent {

    private final UserInfo value;
    private final Throwable error;

    public UserSyncEvent(UserInfo value) {
        this.value = value;
        this.error = null;
    }

    public UserSyncEvent(Throwable error) {
        this.value = null;
        this.error = error;
    }

    public UserInfo getValue() {
        return value;
    }

    /**
     * The failure, or null when the step succeeded.
     */
    public Throwable getError() {
        return error;
    }
}
