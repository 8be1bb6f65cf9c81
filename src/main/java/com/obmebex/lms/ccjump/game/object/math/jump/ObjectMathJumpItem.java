/*
 * Lazily creates one shared item, built with whatever game ObjectMathJumpGame.getInstance returns
 * at that moment.
 */
package com.obmebex.lms.ccjump.game.object.math.jump;

import com.obmebex.gdx.jade.JadeItem;

public class ObjectMathJumpItem extends JadeItem {

	private static ObjectMathJumpItem instance;

	/**
	 * The public constructor still allows items beyond the shared one.
	 */
	public ObjectMathJumpItem() {
		super(ObjectMathJumpGame.getInstance());
	}

	public static ObjectMathJumpItem getInstance() {
		if(instance == null) {
			instance = new ObjectMathJumpItem();
		}
		return instance;
	}
}
