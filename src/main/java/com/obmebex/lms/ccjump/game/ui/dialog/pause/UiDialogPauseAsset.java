/*
 * Only passes the game to DialogAsset; it adds no fields or methods of its own.
 */
package com.obmebex.lms.ccjump.game.ui.dialog.pause;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;

/**
 * The pause dialog's assets.
 */
public class UiDialogPauseAsset extends DialogAsset {

    public UiDialogPauseAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
