/*
 * Manages the jump stage's entities in the game's world: the actor, an ordered list of upcoming
 * blocks, up to three landed blocks, a five-slot level display with a floating "+1" sprite, and
 * hand hints. The constructor reads the world from the game instance, so that world must exist
 * first. createActor, createScoreDisplay and addBlocks must run before any method that reads the
 * actor, the sprites or block slots 0 to 2. Block z-orders come from the isometric view's depth,
 * and finished blocks are raised above any jumping block that would otherwise draw over them.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import core.gdx.base.audio.MusicAsset;
import framework.core.gdx.media.CompletionListener;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.lms.ccjump.FeatureFlags;
import com.obmebex.lms.ccjump.GameConfig;
import com.obmebex.lms.ccjump.RuntimeSwitches;
import com.obmebex.lms.ccjump.data.SaveManager;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpGame;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.block.BlockInfo;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.ObjectMathJumpActorEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.ObjectMathJumpBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StageController {

	private ObjectMathJumpWorld world;
	private ObjectMathJumpActorEntity actor;
	private SpineAnimationEntity handEffect;

	private float scrollOffset;
	private Random random;
	private List<ObjectMathJumpBlockEntity> blocks;

	public final static int HIGH_LAYER = 8000;
	public final static int SCORE_STEP = 1000;
	public final static int BASE_Y = 100;
	/**
	 * Visibility value for shown entities; this class passes 1 to keep sprites hidden until they
	 * are needed.
	 */
	public final static int STATE_ON = 0;
	private List<SpriteEntity> numberSprites;
	private SpriteEntity addOneSprite;

	/**
	 * Landed blocks kept on screen; archiveTopBlock caps this list at three entries.
	 */
	private List<ObjectMathJumpBlockEntity> finishedBlocks;
	/**
	 * Margin added above a jumping block's depth when finished blocks are lifted over it.
	 */
	public final static int EXTRA_SPACE = 10;

	public StageController() {
		random = new Random();
		blocks = new ArrayList<ObjectMathJumpBlockEntity>();
		finishedBlocks = new ArrayList<ObjectMathJumpBlockEntity>();
		numberSprites = new ArrayList<SpriteEntity>();
		world = ObjectMathJumpGame.getInstance().getWorld();
	}

	public void createActor() {
		actor = new ObjectMathJumpActorEntity();
		actor.setVisibility(STATE_ON);
		actor.setDirection(world.getGameState().getDirection());
		world.addEntity(actor);
	}
	
	public void createScoreDisplay() {
		// Digit slots run right to left, 50 px apart, with slot 0 at width minus 180; with a width
		// of 1280 they sit at 1100, 1050, 1000, 950 and 900. Only slot 0 starts visible, so the
		// display reads 0.
		for (int i = 0; i < 5; i++) {
			SpriteEntity score = world.getEntityManager().createSpriteEntity(world, "static", "number0");
			score.setZOrder(HIGH_LAYER);
			score.setPosition(world.getWidth() - 180 - 50 * i, BASE_Y);
			numberSprites.add(score);
			if (i != 0) {
				numberSprites.get(i).setVisibility(1);
			}
		}
		addOneSprite = world.getEntityManager().createSpriteEntity(world, "static", "addone");
		addOneSprite.setVisibility(1);
		addOneSprite.setZOrder(HIGH_LAYER);
	}

	public ObjectMathJumpActorEntity getActor() {
		return actor;
	}

	public List<ObjectMathJumpBlockEntity> getBlocks() {
		return blocks;
	}
	
	public ObjectMathJumpBlockEntity getFirstBlock() {
		return blocks.get(0);
	}

	public List<ObjectMathJumpBlockEntity> getFinishedBlocks() {
		return finishedBlocks;
	}

	/**
	 * Returns 0 when the list is empty, so a finished block whose z-order is zero or negative
	 * never raises the result.
	 */
	public int getMaxFinishedHeight() {
		int max = 0;
		for (int i = 0; i < finishedBlocks.size(); i++) {
			if (finishedBlocks.get(i).getZOrder() > max)
				max = finishedBlocks.get(i).getZOrder();
		}
		return max;
	}
	
	public ObjectMathJumpBlockEntity getNextBlock() {
		// Needs at least three blocks. Slot 1 is returned if it is flagged right, otherwise slot
		// 2; getAlternateBlock uses the mirrored test, so the two methods always return different
		// slots.
		return (blocks.get(1).isRightBlock()) ? blocks.get(1) : blocks.get(2);
	}

	public ObjectMathJumpBlockEntity getAlternateBlock() {
		return (!blocks.get(1).isRightBlock()) ? blocks.get(1) : blocks.get(2);
	}

	public void showHandHint() {
		// Shown only when updates are disabled and the save data still marks the hint as pending.
		// The hand is pinned to the first block's screen position and depth. It is kept in
		// handEffect so stopHandHint can end it before its own completion listener removes it.
		if (!GameConfig.ENABLE_UPDATE && world.getGameState().getSaveData().isPlayingHintAnimation()) {
			SpineAnimationEntity hand = new SpineAnimationEntity(
					world.getAsset().getSpine("hand"));
			world.addEntity(hand);
			Vector3 firstBlockPosition = getFirstBlock().getIsoPosition();
			Vector2 handPosition = world.getIsoView().toScreen(firstBlockPosition);

			hand.setZOrder(getFirstBlock().getZOrder());
			hand.setPosition(handPosition);
			hand.setAnimation("effect", true);
			hand.play();
			hand.setAnimationListener(new AnimationListener() {

				@Override
				public void onComplete(AnimationEntity entity) {
					world.removeEntity(hand);
				}

			});
			handEffect = hand;
		}
	}

	public void stopHandHint() {
		if (handEffect != null) {
			handEffect.stop();
			world.removeEntity(handEffect);
		}
	}

	/**
	 * Starts from a copy of the world's collected texture paths and subtracts every path used by a
	 * current or finished block from the world's block manager. Whatever remains is unloaded and
	 * dropped from the collection. Working on a copy lets the final loop remove entries from the
	 * collection without disturbing its own iteration.
	 */
	public void releaseUnusedAssets() {
		List<String> unusedMaps = new ArrayList<String>();
		unusedMaps.addAll(world.getCollectedItems());
		for (ObjectMathJumpBlockEntity b : world.getBlockManager().getBlocks()) {
			unusedMaps.removeAll(b.getTexturePathList());
		}
		for (ObjectMathJumpBlockEntity b : world.getBlockManager().getFinishedBlocks()) {
			unusedMaps.removeAll(b.getTexturePathList());
		}
		for (String path : unusedMaps) {
			world.getAsset().unload(path);
			world.getCollectedItems().remove(path);
		}
	}

	public void resetActorPosition() {
		actor.setDirection(world.getGameState().getDirection());
	}

	public void archiveTopBlock() {
		// The first block is added here without being removed from blocks. The loop drops the
		// oldest entries until three remain; for example, a fourth entry pushes out entry 0, which
		// is also taken out of the world.
		finishedBlocks.add(getFirstBlock());
		while (finishedBlocks.size() >= 4) {
			ObjectMathJumpBlockEntity eb = finishedBlocks.get(0);
			finishedBlocks.remove(eb);
			eb.removeFromWorld();
		}
	}

	public void jumpBlocks(float delay, TweenCallback listener, ObjectMathJumpBlockEntity... blocks) {
		// once a block of type 2 is reached, it and all following blocks get the listener
		TweenCallback callback = null;
		for (ObjectMathJumpBlockEntity b : blocks) {
			// Each block's z-order is recomputed from its depth. If it exceeds every finished
			// block, those blocks are raised above it; a depth of 500 against a finished maximum
			// of 420 sets them all to 510.
			b.setZOrder(world.getIsoView().getDepth(b.getIsoPosition()));
			if (getMaxFinishedHeight() < b.getZOrder()) {
				setFinishedBlocksLayer(b.getZOrder() + EXTRA_SPACE);
			}
			BlockInfo bi = b.getInfo();
			if (bi.type == 2) {
				callback = listener;
			}
			b.jump(bi.delay + delay, callback);
		}
	}

	public void jumpActorToTopBlock(float delay, TweenCallback listener) {
		// actor jumps to the first block
		ObjectMathJumpBlockEntity topBlock = getFirstBlock();
		// Places the actor on the top surface of the first block, makes it visible and sets its
		// depth before the drop-in tween starts.
		actor.setIsometricPosition(topBlock.getInfo().position.x, topBlock.getInfo().position.y, topBlock.getIsometricEntity()
				.getHeight());
		actor.setVisibility(0);
		actor.setZOrder(world.getIsoView().getDepth(actor.getIsometricPosition()));
		actor.playDropIn(delay, listener);
	}

	/**
	 * Blocks are appended in the given order; slot 0 is the current block and slots 1 and 2 are
	 * the jump candidates.
	 */
	public void addBlocks(BlockInfo... bis) {
		for (BlockInfo bi : bis) {
			ObjectMathJumpBlockEntity b = createBlock(bi);
			b.setZOrder(world.getIsoView().getDepth(b.getIsoPosition()));
			blocks.add(b);
		}
	}

	public ObjectMathJumpBlockEntity createBlock(BlockInfo bi) {
		SpineAnimationEntity sae = new SpineAnimationEntity(world.getAsset().getSpine("block"));
		ObjectMathJumpBlockEntity b = new ObjectMathJumpBlockEntity(sae, bi);
		b.setVisibility(STATE_ON);

		// Long expressions enlarge the block: TEXT with 11 or more characters gets x1.2, MIX
		// containing '*' with 12 or more gets x1.4, and MIX containing '*' with 8 to 11 gets x1.2.
		// The 12 test must come before the 8 test; "12*34=408" has 9 characters and gets x1.2.
		if (b.getGameQuestionInfo().hint.equals("TEXT")
				&& b.getGameQuestionInfo().expression.length() >= 11){
			b.setScale(b.getScale() * 1.2f);
		}
		// 两数相乘,且字符数大于等于12
		else if (b.getGameQuestionInfo().hint.equals("MIX")
				&& b.getGameQuestionInfo().expression.contains("*")
				&& (b.getGameQuestionInfo().expression.length() >= 12)) {
			b.setScale(b.getScale() * 1.4f);
		}
		// 两数相乘,且字符数在 8-12 之间
		else if (b.getGameQuestionInfo().hint.equals("MIX")
				&& b.getGameQuestionInfo().expression.contains("*")
				&& (b.getGameQuestionInfo().expression.length() >= 8 )) {
			b.setScale(b.getScale() * 1.2f);
		} else {
			b.setScale(b.getScale());
		}
		return b;
	}

	public void setFinishedBlocksLayer(int layer) {
		for (int i = 0; i < finishedBlocks.size(); i++) {
			finishedBlocks.get(i).setZOrder(layer);
		}
	}

	/**
	 * Type 0 blocks lose their listener. Every other block gets the given listener unless it is
	 * highlighted, in which case it keeps its current one.
	 */
	public void bindBlockCallbacks(TweenCallback listener) {
		for (ObjectMathJumpBlockEntity b : blocks) {
			if (b.getInfo().type == 0) {
				b.setListener(null);
			} else {
				if (!b.getInfo().highlighted) {
					b.setListener(listener);
				}
			}
		}
	}

	public void jumpToNextBlock(float delay, TweenCallback listener) {
		getAlternateBlock().fadeOut(delay, listener);
	}

	public void updateScoreDisplay() {
		String text = String.valueOf(world.getGameState().getLevel());
		for (int pos = 0; pos < text.length(); pos++) {
			// Digits are taken from the right, so level 305 writes number5, number0 and number3
			// into slots 0, 1 and 2. Slots beyond the number's length keep their previous state,
			// and only levels of up to five digits fit the five slots.
			String num = "number" + text.substring(text.length() - pos - 1, text.length() - pos);
			setNumberSprite(numberSprites.get(pos), num);
			numberSprites.get(pos).setVisibility(0);
		}
	}

	private void setNumberSprite(SpriteEntity score, String name) {
		score.setTextureRegion(world.getEntityManager().loadTexture(world, "static", name));
		// Every digit written restarts the "+1" animation while hints are off, so a three-digit
		// level starts it three times. Each restart resets the sprite's position and alpha.
		if (!RuntimeSwitches.isHintOn) {
			animateAddOne(0, null);
		}
	}

	private void animateAddOne(int delay, TweenCallback listener) {
		// The sprite is placed 100 px to the left of the first block's screen point when the
		// direction is 0, otherwise 100 px to the right, and 150 px above it. One tween targets
		// 200 below its current Y; the other targets 0 after the delay and carries the listener.
		float offsetx = (world.getGameState().getDirection() == 0) ? -100 : 100;
		addOneSprite.setVisibility(0);
		addOneSprite.setAlpha(1);
		addOneSprite.setPosition(world.getIsoView().toScreen(world.getGameState().getFirstBlock().position).add(offsetx, -150));
		Tween.to(addOneSprite, 2, 1.0f).target(addOneSprite.getY() - 200).start(world.getTweenManager());
		Tween.to(addOneSprite, 8, 1.0f).target(0).delay(delay).start(world.getTweenManager()).setCallback(listener);
	}

	public void setScrollOffset(float offset) {
		scrollOffset = offset;
	}

	public void playHandTutorial(final Runnable onFinish) {
		// onFinish runs on every path. It runs at once when updates are disabled, in debug mode,
		// or when the hint has already been shown; otherwise it runs only after the hint music
		// completes.
		if (!GameConfig.ENABLE_UPDATE || FeatureFlags.isDebugMode()) {
			if(onFinish != null) {
				onFinish.run();
			}
			return;
		}

		if(world.getGameState().getSaveData().isPlayingHintAnimation()) {
			final RectangleEntity background = new RectangleEntity();
			background.setWidth(world.getWidth());
			background.setHeight(world.getHeight());
			world.getTopLayer().addEntity(background);
			background.setAlpha(0);
			
			// The overlay tween targets 0.3 over 0.3 s. When it finishes, the hand animation and
			// its music start, and the music's completion tears down both entities.
			Tween tween = Tween.to(background, 8, 0.3f).target(0.3f).setCallback(new TweenCallback() {
				@Override
				public void onEvent(int eventType, BaseTween<?> source) {
					final SpineAnimationEntity handTV = new SpineAnimationEntity(world.getAsset().getSpine("hand_tv"));
					world.getTopLayer().addEntity(handTV);
					handTV.setCenterPosition(world.getWidth()/2, world.getHeight()/2 + 200);
					handTV.setAnimation("push", true);
					handTV.play();
					MusicAsset music = world.getAsset().getMusic("hand_tv_music");
					music.setCompletionListener(new CompletionListener() {
						@Override
						public void onComplete(MusicAsset music) {
							handTV.stop();
							world.removeEntity(background);
							world.removeEntity(handTV);
							if(onFinish != null) {
								onFinish.run();
							}
						}
					});
					music.play();
				}
			});
			tween.start(world.getTweenManager());
			world.getGameState().getSaveData().setPlayingHintAnimation(false); // 设置手提示只提示一次
			// The cleared flag is saved right away, before the animation plays, so an interrupted
			// tutorial is not shown again.
			SaveManager.getInstance().save();
		} else {
			if(onFinish != null) {
				onFinish.run();
			}
		}
	}
}
