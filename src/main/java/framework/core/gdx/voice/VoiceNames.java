package framework.core.gdx.voice;

import java.util.Locale;

/**
 * Turns a voice key of the question bank into the name of its file: lower case, blanks as '_'.
 */
public class VoiceNames {

    public static String toFileName(String key) {
        return key.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", "_");
    }
}
