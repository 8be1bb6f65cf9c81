/*
 * Keeps values in memory by string key; get casts with Class.cast, so a missing key gives null and
 * a value of another type throws ClassCastException.
 */
package com.obmebex.gdx.io;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept for the running session only (not saved).
 */
public class SessionStorage {

    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public <T> T get(String key, Class<T> type) {
        return type.cast(values.get(key));
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
