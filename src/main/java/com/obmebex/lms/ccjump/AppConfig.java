package com.obmebex.lms.ccjump;

/**
 * Build-wide switches read by the game entities.
 */
public class AppConfig {

    public static boolean isDebug() {
        return FeatureFlags.isDebugMode();
    }
}
