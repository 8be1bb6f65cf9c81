package com.obmebex.lib.gdx.core.rad;

import com.obmebex.gdx.jade.JadeGame;

/**
 * A full-screen game of an app module: one RadWorld over one RadAsset.
 */
public abstract class RadGame<U extends RadWorld, V extends RadAsset> extends JadeGame<U, V> {
}
