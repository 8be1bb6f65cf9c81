/*
 * Sprite entity for the test dot, built from a given sprite, that adds itself to the current jump
 * world's entity list as soon as it is constructed.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.test;

import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpGame;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;

public class ObjectMathJumpTestDotEntity extends SpriteEntity{

	private ObjectMathJumpWorld world;
	
	public ObjectMathJumpTestDotEntity(SpriteEntity sprite) {
		super(sprite);
		world= ObjectMathJumpGame.getInstance().getWorld();
		world.addEntity(this);
	}

}
