/*
 * Stores booleans and longs in one private SharedPreferences file. put writes asynchronously with
 * apply. get returns the default when the key is absent; otherwise it reads a boolean when asked
 * for Boolean and a long for any other type.
 */
package support.lib.app;

import android.content.Context;
import android.content.SharedPreferences;

import common.util.app.ApplicationHolder;

/**
 * Typed values kept in the application's shared preferences.
 */
public class PreferenceStore {

    private static final String NAME = "preference.store";

    private static SharedPreferences prefs() {
        return ApplicationHolder.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, Class<T> type, T defaultValue) {
        SharedPreferences prefs = prefs();
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        if (type == Boolean.class) {
            return (T) Boolean.valueOf(prefs.getBoolean(key, false));
        }
        // The 0L fallback is never returned here, since contains was checked above.
        return (T) Long.valueOf(prefs.getLong(key, 0L));
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any value that is not a Boolean is cast to Long.
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }
}
