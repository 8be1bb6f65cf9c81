package framework.core.gdx.resource;

/**
 * Counts the audio resources made so far, for the debug display.
 */
public class ResourceCounter {

    public static int musicCount;
    public static int soundCount;
}
