package com.obmebex.gdx.config;

/**
 * Global settings of the engine, filled in by the launcher and the application.
 */
public class GdxConfig {

    // --- Android shell and launcher ---


    // --- engine ---
    /** Design space, in which worlds lay out their entities. */
    public static float width = 1200;
    public static float height = 800;


    // --- payment and account ---

}
