/*
 * Holds one Serializable value, loaded lazily on first get from libGDX preferences, where it is
 * stored as Base64 of Java serialization beside a version string. get starts from a deep copy of
 * the default and replaces it with the stored value only when the stored version matches. set
 * changes memory only, until save writes both entries and flushes.
 */
package com.obmebex.gdx.io.persistent.property;

import android.util.Base64;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A value kept in the app's preferences under a key. A value saved under another version is
 * dropped and the default is used. Without a running libGDX application the value lives in
 * memory only.
 */
public class PersistentProperty<T extends Serializable> {

    private static final String PREFERENCES = "persistent_property";

    private final T defaultValue;
    private final String key;
    private final String version;
    private T value;

    public PersistentProperty(T defaultValue, String key, String version) {
        this.defaultValue = defaultValue;
        this.key = key;
        this.version = version;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        // A null value, including one passed to set, makes the next get reload. A read that fails
        // keeps the copied default and logs the error.
        if (value == null) {
            // Copying keeps the shared default from being changed through the returned object. A
            // default that cannot be serialized throws IllegalStateException here.
            value = copy(defaultValue);
            Preferences prefs = preferences();
            if (prefs != null && version.equals(prefs.getString(key + ".version", null))) {
                try {
                    byte[] bytes = Base64.decode(prefs.getString(key), Base64.NO_WRAP);
                    value = (T) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
                } catch (Exception e) {
                    Gdx.app.error("PersistentProperty", "cannot read " + key, e);
                }
            }
        }
        return value;
    }

    public void set(T value) {
        this.value = value;
    }

    public void save() {
        Preferences prefs = preferences();
        if (prefs == null) {
            return;
        }
        // Calling get() makes a property that was never read save its stored or default value
        // rather than null.
        prefs.putString(key, Base64.encodeToString(serialize(get()), Base64.NO_WRAP));
        prefs.putString(key + ".version", version);
        prefs.flush();
    }

    /**
     * Back to the default value, saved.
     */
    public void reset() {
        value = copy(defaultValue);
        save();
    }

    @SuppressWarnings("unchecked")
    private T copy(T original) {
        // The round trip through serialize gives a deep copy; copy(null) writes null and reads
        // null back.
        try {
            return (T) new ObjectInputStream(new ByteArrayInputStream(serialize(original))).readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] serialize(Object object) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream stream = new ObjectOutputStream(out);
            stream.writeObject(object);
            stream.close();
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Preferences preferences() {
        return Gdx.app == null ? null : Gdx.app.getPreferences(PREFERENCES);
    }
}
