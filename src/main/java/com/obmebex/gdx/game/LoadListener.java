package com.obmebex.gdx.game;

/**
 * Told how loading of a game's queued assets goes.
 */
public interface LoadListener {

    void onProgress(int loaded, int total);

    void onComplete();
}
