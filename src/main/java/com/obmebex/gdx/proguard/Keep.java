package com.obmebex.gdx.proguard;

/**
 * Marks a class whose member names must survive shrinking (it is serialised by name).
 */
public interface Keep {
}
