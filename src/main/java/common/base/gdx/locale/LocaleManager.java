package common.base.gdx.locale;

import java.util.Locale;

/**
 * The locale the game's texts and voices follow.
 */
public class LocaleManager {

    private static Locale locale = Locale.getDefault();

    public static void setLocale(Locale value) {
        locale = value;
    }

}
