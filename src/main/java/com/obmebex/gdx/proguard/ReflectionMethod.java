package com.obmebex.gdx.proguard;

/**
 * Marks a class whose methods are looked up by name and must survive shrinking.
 */
public interface ReflectionMethod {
}
