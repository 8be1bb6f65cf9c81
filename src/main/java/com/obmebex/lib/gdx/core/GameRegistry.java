package com.obmebex.lib.gdx.core;

import com.obmebex.gdx.jade.JadeGame;

/**
 * The games the shared screens lead to.
 */
public class GameRegistry {

    /** the game the splash and "home" lead to */
    public static JadeGame homeGame;
}
