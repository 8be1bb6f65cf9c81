package com.obmebex.gdx.config;

/**
 * Switches of the in-game test tools.
 */
public class TestConfig {

    /**
     * Logs the loaded assets and entities when a world is entered.
     */
    public static boolean enabled = false;
}
