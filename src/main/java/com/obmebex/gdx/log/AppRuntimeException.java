package com.obmebex.gdx.log;

/**
 * An application error handed to listeners and logs.
 */
public class AppRuntimeException extends RuntimeException {

    public AppRuntimeException(String message) {
        super(message);
    }

    public AppRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
