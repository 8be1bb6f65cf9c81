/*
 * Holds a single static pause flag for the jump flow. pause sets it, stops the hand hint, starts
 * the actor's prepare effect, compresses the first block and stops the current player. resume
 * reverses those steps and then starts the level.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.flow;

import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;

public class JumpFlow {
	private static boolean paused = false;

	public static boolean isPaused(){
		return paused;
	}

	public static void resume(ObjectMathJumpWorld world, float delay){
		// Resuming is guarded by the flag, so a second resume does nothing, while pause always
		// reruns its steps.
		if(paused){
			paused = false;
			world.getGameState().setTouchPoint(delay, 2);
			world.getEffectManager().playPower();
			world.getBlockManager().getActor().resetEffects();
			world.getBlockManager().getBlocks().get(0).releaseCompress();
			world.getEffectManager().playBlockDrop();
			world.startLevel();
		}
	}

	public static void pause(ObjectMathJumpWorld world, float delay){
		paused = true;
		world.getBlockManager().stopHandHint();
		world.getGameState().setTouchPoint(delay, 1);
		world.getBlockManager().getActor().playPrepareEffect();
		world.getBlockManager().getBlocks().get(0).startCompress();
		world.getEffectManager().stopCurrentPlayer();
	}
}
