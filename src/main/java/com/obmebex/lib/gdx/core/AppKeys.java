package com.obmebex.lib.gdx.core;

/**
 * Service keys the application copies in at start-up.
 */
public class AppKeys {

    public static String analyticsTrackingId;

    public static String statsAppKey;

    public static String statsSecretKey;

    public static String sdkKey;
}
