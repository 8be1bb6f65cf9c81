package com.obmebex.gdx.event.object;

/**
 * An event that tells how an account or purchase step ended: its result, or the failure (null
 * on success).
 */
public class ResultEvent<T> {

    private final T value;
    private final Throwable error;

    protected ResultEvent(T value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    public T getValue() {
        return value;
    }

    public Throwable getError() {
        return error;
    }
}
