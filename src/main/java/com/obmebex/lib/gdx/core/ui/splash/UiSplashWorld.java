package com.obmebex.lib.gdx.core.ui.splash;

import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeWorld;

/**
 * Shows the splash image, then hands over to the next game.
 */
public class UiSplashWorld extends JadeWorld {

    public UiSplashWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void start() {
        super.start();
        runDelayed(new Runnable() {
            @Override
            public void run() {
                ((UiSplashGame) getGame()).done();
            }
        }, UiSplashGame.DURATION);
    }
}
