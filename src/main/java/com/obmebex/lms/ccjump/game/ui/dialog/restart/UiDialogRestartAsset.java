/*
 * Only hands the game to DialogAsset; the round-over dialog's asset class adds no behaviour of its
 * own.
 */
package com.obmebex.lms.ccjump.game.ui.dialog.restart;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;

/**
 * The round-over dialog's assets.
 */
public class UiDialogRestartAsset extends DialogAsset {

    public UiDialogRestartAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
