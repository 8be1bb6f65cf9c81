package com.obmebex.lib.gdx.android;

import android.app.Activity;
import android.app.Application;

/**
 * The application of a game: the activity initialises it once, before the game starts.
 */
public abstract class GameApplication extends Application {

    private boolean ready;

    public boolean isReady() {
        return ready;
    }

    public void init(Activity activity) {
        ready = true;
    }
}
