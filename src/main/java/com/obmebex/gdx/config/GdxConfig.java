package com.obmebex.gdx.config;

/**
 * Global settings of the engine, filled in by the launcher and the application. One value has
 * one field: readers of channelCode and CHANNEL read channel, readers of APP_ID read appId and
 * readers of DEBUG read debug.
 */
public class GdxConfig {

    // --- Android shell and launcher ---

    /** the product or channel code of this build, set from the application's channel */
    public static String channel = "";

    /** the product code handed to payment and to the TV checks; the same code as channel */
    public static String productCode = "";

    public static String appId = "";

    public static String appName = "";

    public static String gameId = "";

    /** development servers and debug behaviour, set by ServerConfig.setEnvironment */
    public static boolean debug;

    public static Platform platform;

    public enum Platform {
        ANDROID
    }

    // --- engine ---
    /** the design space of every world */
    public static float width = 1200;

    public static float height = 800;


    // --- payment and account ---

    /** whether a purchase may be marked locally, without the server */
    public static boolean localPurchaseEnabled;

}
