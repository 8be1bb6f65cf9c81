package com.obmebex.gdx.config;

/**
 * Global settings of the engine, filled in by the launcher and the application.
 */
public class GdxConfig {

    // --- Android shell and launcher ---


    // --- engine ---


    // --- payment and account ---

}
