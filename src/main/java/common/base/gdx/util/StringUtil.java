/*
 * Null-safe test: null and "" are empty, " " is not.
 */
package common.base.gdx.util;

/**
 * String helpers.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
