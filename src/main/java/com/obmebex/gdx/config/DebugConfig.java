package com.obmebex.gdx.config;

/**
 * Debug and logging switches.
 */
public class DebugConfig {

    // --- Android shell and launcher ---


    // --- engine ---


    // --- payment and account ---

}
