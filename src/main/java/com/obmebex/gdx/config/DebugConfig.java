package com.obmebex.gdx.config;

/**
 * Debug and logging switches. Readers of DEBUG read debug.
 */
public class DebugConfig {

    // --- Android shell and launcher ---

    /** logs each launch step */
    public static boolean logLaunch;

    public static boolean debug;

    /** debug features of the game, switched on in debug builds */
    public static boolean enabled;


    // --- engine ---


    // --- payment and account ---

    /** logs each REST call of the account and product plugins */
    public static boolean logRestCalls;

    /** logs the products of each sync */
    public static boolean logProducts;

}
