package com.obmebex.lib.gdx.core;

/**
 * How the game is launched: as an app of its own.
 */
public enum LaunchType {
    App
}
