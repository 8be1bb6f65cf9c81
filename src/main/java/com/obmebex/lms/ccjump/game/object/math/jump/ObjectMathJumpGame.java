/*
 * Keeps the game as a weakly referenced singleton. getInstance returns the live instance while
 * something else still references it, and creates and records a new one once it has been
 * collected.
 */
package com.obmebex.lms.ccjump.game.object.math.jump;

import com.obmebex.lms.ccjump.BaseCcjumpGame;

import java.lang.ref.WeakReference;

public class ObjectMathJumpGame extends BaseCcjumpGame<ObjectMathJumpWorld, ObjectMathJumpAsset> {

	private static WeakReference<ObjectMathJumpGame> instance;

	@Override
	public String getAssetType() {
		return AssetInfo.TYPE;
	}

	public static ObjectMathJumpGame getInstance () {
		ObjectMathJumpGame game = instance == null ? null : instance.get();
		if (game == null) {
			game = new ObjectMathJumpGame();
			instance = new WeakReference<ObjectMathJumpGame>(game);
		}
		return game;
	}
	
}
