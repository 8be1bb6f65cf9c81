package com.obmebex.gdx.event.object;

import com.obmebex.ws.payment.data.v2_0.UserInfo;

/**
 * Posted when a login ends, with the user or the failure.
 */
public class UserLoginEvent {

    private final UserInfo value;
    private final Throwable error;

    public UserLoginEvent(UserInfo value) {
        this.value = value;
        this.error = null;
    }

    public UserLoginEvent(Throwable error) {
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
