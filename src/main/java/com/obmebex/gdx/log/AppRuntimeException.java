package com.obmebex.gdx.log;

/**
 * An unchecked failure of the app with a message for the user or the log.
 */
public class AppRuntimeException extends RuntimeException {

    public AppRuntimeException(String message) {
        super(message);
    }

    public AppRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
