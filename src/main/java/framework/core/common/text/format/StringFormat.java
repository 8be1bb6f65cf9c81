package framework.core.common.text.format;

import java.util.Locale;

/**
 * Formats text the same way on every device locale.
 */
public class StringFormat {

    public static String format(String pattern, Object... args) {
        return String.format(Locale.ROOT, pattern, args);
    }
}
