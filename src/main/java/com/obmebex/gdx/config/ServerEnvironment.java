package com.obmebex.gdx.config;

/**
 * The server environment the app talks to.
 */
public enum ServerEnvironment {
    DEVELOPMENT,
    PRODUCTION;

    private static ServerEnvironment current = PRODUCTION;

    public static void apply(ServerEnvironment environment) {
        current = environment;
    }
}
