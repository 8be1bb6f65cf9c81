/*
 * Binds the instruction dialog to a game; it adds nothing to DialogAsset and only passes the game
 * to its constructor.
 */
package com.obmebex.lms.ccjump.game.ui.dialog.instruction;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;

/**
 * The instruction dialog's assets.
 */
public class UiDialogInstructionAsset extends DialogAsset {

    public UiDialogInstructionAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
