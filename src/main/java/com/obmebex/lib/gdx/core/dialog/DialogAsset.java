package com.obmebex.lib.gdx.core.dialog;

import com.badlogic.gdx.Files;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * The assets of a dialog, in its module's local folder.
 */
public class DialogAsset extends JadeAsset {

    public DialogAsset(JadeGame<?, ?> game) {
        super(game, Files.FileType.Local);
    }
}
