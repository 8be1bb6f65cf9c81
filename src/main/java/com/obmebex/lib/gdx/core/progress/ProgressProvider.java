package com.obmebex.lib.gdx.core.progress;

/**
 * Reports how far the player has come, from 0 to 1.
 */
public interface ProgressProvider {
    float getProgress();
}
