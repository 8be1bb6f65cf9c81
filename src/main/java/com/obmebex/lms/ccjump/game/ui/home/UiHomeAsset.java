/*
 * The home screen's asset class: its constructor only passes the game to BaseCcjumpAsset.
 */
package com.obmebex.lms.ccjump.game.ui.home;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.ccjump.BaseCcjumpAsset;

/**
 * The home screen's assets.
 */
public class UiHomeAsset extends BaseCcjumpAsset {

    public UiHomeAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
