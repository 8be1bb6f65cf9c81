package com.obmebex.lib.gdx.core.ui.splash;

import com.badlogic.gdx.Files;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * The splash image, read from the application's packaged assets.
 */
public class UiSplashAsset extends JadeAsset {

    public UiSplashAsset(JadeGame<?, ?> game) {
        super(game, Files.FileType.Internal);
    }
}
