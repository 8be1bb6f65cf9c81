/*
 * The grade chooser's asset class: its constructor only forwards the game to DialogAsset, and
 * nothing else is added.
 */
package com.obmebex.lms.ccjump.game.ui.dialog.select;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;

/**
 * The grade chooser's assets.
 */
public class UiDialogSelectAsset extends DialogAsset {

    public UiDialogSelectAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
