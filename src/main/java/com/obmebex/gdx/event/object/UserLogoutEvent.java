package com.obmebex.gdx.event.object;

/**
 * Posted when a logout ends; the error is null on success.
 */
public class UserLogoutEvent {

    private final Throwable error;

    public UserLogoutEvent() {
        this(null);
    }

    public UserLogoutEvent(Throwable error) {
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
