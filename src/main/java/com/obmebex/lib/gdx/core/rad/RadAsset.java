package com.obmebex.lib.gdx.core.rad;

import com.badlogic.gdx.Files;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * The assets of a RadGame, read with the given file type.
 */
public class RadAsset extends JadeAsset {

    public RadAsset(JadeGame<?, ?> game, Files.FileType fileType) {
        super(game, fileType);
    }
}
