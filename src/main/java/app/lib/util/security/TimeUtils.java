package app.lib.util.security;

/**
 * Device time as the signed requests carry it.
 */
public class TimeUtils {

    /**
     * Seconds since the epoch.
     */
    public static int currentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
