package com.obmebex.gdx.config;

/**
 * Base of a game's switch classes (static fields only).
 */
public class BaseConfig {
}
