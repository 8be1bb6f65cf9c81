/*
 * Forwards the game to BaseCcjumpAsset; the subject screen's asset class has no other members.
 */
package com.obmebex.lms.ccjump.game.ui.grade;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.ccjump.BaseCcjumpAsset;

/**
 * The subject screen's assets.
 */
public class UiGradeAsset extends BaseCcjumpAsset {

    public UiGradeAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
