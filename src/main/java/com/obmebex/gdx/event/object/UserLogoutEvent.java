package com.obmebex.gdx.event.object;

/**
 * Posted when a logout ends; the error is null on success.
 */
public class UserLogoutEvent extends ResultEvent<Void> {

    public UserLogoutEvent() {
        this(null);
    }

    public UserLogoutEvent(Throwable error) {
        super(null, error);
    }
}
