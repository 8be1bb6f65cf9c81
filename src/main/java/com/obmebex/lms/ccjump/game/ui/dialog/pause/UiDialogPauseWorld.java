/*
 * Pause dialog world with play, replay and home buttons. init swaps each named sprite for a
 * ButtonEntity wrapper with press sounds and a click action. On TV product codes it installs a
 * PausableStage for button navigation and keeps it paused; otherwise it installs a plain key
 * listener. enter fades in a black overlay and slides and spins the three buttons into place,
 * resuming the PausableStage only when that animation completes. Play closes the dialog and may
 * resume the game world; replay and home clear all dialogs before restarting or leaving the game.
 */
package com.obmebex.lms.ccjump.game.ui.dialog.pause;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Quad;

import common.gdx.base.input.click.ClickListener;
import common.gdx.base.input.key.KeyInputListener;
import common.gdx.base.input.key.PausableStage;
import common.gdx.base.input.touch.TouchListener;
import common.gdx.base.util.value.FloatHolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lib.gdx.core.ProductCodes;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lms.ccjump.game.ui.dialog.BaseDialogWorld;

public class UiDialogPauseWorld extends BaseDialogWorld {

	/**
	 * Timing and targets shared by enter; MAX_DIM is also reused as the buttons' press-effect
	 * value.
	 */
	public static final float DURATION_DIM = 1.0f;
	public static final float MAX_DIM = 0.8f;
	public static final float DURATION_BUTTON_TWEEN = 0.85f;
	public static final float ROTATION_BUTTON_TWEEN = 1440f;

	public ButtonEntity homeButton, replayButton, playButton;

	public FloatHolder dimmer;

	public UiDialogPauseWorld(DialogAsset asset) {
		super(asset);
	}

	@Override
	public void init() {
		super.init();
		// Each named sprite is wrapped and the original removed, so only the wrapper is drawn and
		// receives input; the same three steps repeat for replay and home.
		playButton = new ButtonEntity((SpriteEntity) findEntity("play"));
		removeEntity(findEntity("play"));
		addEntity(playButton);
		// The press effect plays "click_1", and onTouchDown separately plays "effect_click".
		playButton.setPressEffect(MAX_DIM, 0.2f, new Runnable() {
			@Override
			public void run() {
				playSound("click_1");
			}
		});
		playButton.addListener(new ClickListener() {
			@Override
			public void onClick(Entity entity) {
				closeDialog();
			}
		});
		playButton.addListener(new TouchListener() {
			@Override
			public void onTouchDown(Entity entity, int pointer, float x, float y) {
				playSound("effect_click");
			}

			@Override
			public void onTouchUp(Entity entity, int pointer, float x, float y) {

			}
		});

		replayButton = new ButtonEntity((SpriteEntity) findEntity("replay"));
		removeEntity(findEntity("replay"));
		addEntity(replayButton);
		replayButton.setPressEffect(MAX_DIM, 0.2f, new Runnable() {

			@Override
			public void run() {
				playSound("click_1");
			}
		});
		replayButton.addListener(new ClickListener() {
			@Override
			public void onClick(Entity entity) {
				restartGame();
			}
		});
		replayButton.addListener(new TouchListener() {
			@Override
			public void onTouchDown(Entity entity, int pointer, float x, float y) {
				playSound("effect_click");
			}

			@Override
			public void onTouchUp(Entity entity, int pointer, float x, float y) {

			}
		});
		homeButton = new ButtonEntity((SpriteEntity) findEntity("home"));
		removeEntity(findEntity("home"));
		addEntity(homeButton);
		homeButton.setPressEffect(MAX_DIM, 0.2f, new Runnable() {

			@Override
			public void run() {
				playSound("click_1");
			}
		});
		homeButton.addListener(new ClickListener() {
			@Override
			public void onClick(Entity entity) {
				goHome();
			}
		});
		homeButton.addListener(new TouchListener() {
			@Override
			public void onTouchDown(Entity entity, int pointer, float x, float y) {
				playSound("effect_click");
			}

			@Override
			public void onTouchUp(Entity entity, int pointer, float x, float y) {

			}
		});
		// TV builds navigate the three buttons through a PausableStage that is paused at once, so
		// input stays ignored until the entry timeline resumes it.
		if (ProductCodes.isTvCode(GdxConfig.productCode)) {
			setInputHandler(new PausableStage(dialogGame, playButton, homeButton, replayButton) {

				@Override
				public boolean onBack() {
					// Posted to run on a later frame instead of closing from inside the input
					// callback.
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							closeDialog();
						}
					});
					return true;
				}
			});
			((PausableStage) getInputHandler()).pause();
		} else {
			initKeyListener();
		}
	}

	private void initKeyListener() {
		setInputHandler(new KeyInputListener() {
			@Override
			public boolean keyUp(int keycode) {
				if (keycode == 4 || keycode == 67 || keycode == 131) {
					closeDialog();
					return true;
				} else {
					// Any other key goes to handleKeyUp, which in BaseDialogWorld reports it as
					// unhandled unless overridden.
					return UiDialogPauseWorld.this.handleKeyUp(keycode);
				}
			}

			@Override
			public boolean keyDown(int keycode) {
				if (keycode == 4 || keycode == 67 || keycode == 131) {
					Gdx.input.setCatchBackKey(true);
					return true;
				} else {
					return UiDialogPauseWorld.this.handleKeyDown(keycode);
				}
			}

			@Override
			public boolean keyTyped(char character) {
				return false;
			}
		});
	}

	private void closeDialog() {
		// The world's paused state is read before the dialog is hidden; the world is resumed only
		// when it was not paused at that point, and the null checks skip resuming when there is no
		// current game or world.
		boolean isPaused = GameManager.getInstance().getCurrentGame() != null
				&& GameManager.getInstance().getCurrentGame().getWorld() != null ? GameManager.getInstance().getCurrentGame()
				.getWorld().isPaused() : false;

		dialogGame.hide();

		if (GameManager.getInstance().getCurrentGame() != null
				&& GameManager.getInstance().getCurrentGame().getWorld() != null && !isPaused) {
			GameManager.getInstance().getCurrentGame().getWorld().resume();
		}
		GameManager.getInstance().dismissDialog();
	}

	private void goHome() {
		dialogGame.hide();
		GameManager.getInstance().clearDialogs();
		GameManager.getInstance().dismissDialog();
		GameManager.getInstance().goHome();

	}

	/**
	 * The clearDialogs and dismissDialog calls run before the restart; getCurrentGame is not
	 * null-checked here, so a current game must exist.
	 */
	private void restartGame() {
		dialogGame.hide();
		GameManager.getInstance().clearDialogs();
		GameManager.getInstance().dismissDialog();
		GameManager.getInstance().getCurrentGame().restart();
	}

	@Override
	public void enter() {
		float margin;
		Timeline timeline;

		prepareBackground();

		// 背景遮挡
		dimmer = new FloatHolder(0);
		Tween.to(dimmer, FloatHolder.VALUE, DURATION_DIM).target(MAX_DIM).start(getTweenManager());

		float originalX;

		// Every button is shifted left by the replay button's right edge. For example, replay at x
		// 300 with width 100 gives a margin of 400, putting replay's right edge at 0 and moving
		// play from 500 to 100.
		margin = replayButton.getX() + replayButton.getWidth();
		originalX = replayButton.getX() - margin;
		replayButton.setX(originalX);

		originalX = playButton.getX() - margin;
		playButton.setX(originalX);

		originalX = homeButton.getX() - margin;
		homeButton.setX(originalX);
		// 进行按钮位置复原动画 + 旋转动画
		timeline = Timeline.createParallel();

		// The targets read getX() after the shift, so adding the margin back returns each button
		// to its original X.
		timeline.push(Tween.to(playButton, Entity.X, DURATION_BUTTON_TWEEN)
				.target(playButton.getX() + margin).ease(Quad.OUT));

		timeline.push(Tween.to(replayButton, Entity.X, DURATION_BUTTON_TWEEN)
				.target(replayButton.getX() + margin).ease(Quad.OUT));

		timeline.push(Tween.to(homeButton, Entity.X, DURATION_BUTTON_TWEEN)
				.target(homeButton.getX() + margin).ease(Quad.OUT));

		// Rotation is tweened to the absolute value 1440 degrees, four full turns, in parallel
		// with the slide and with the same duration and easing.
		timeline.push(Tween.to(playButton, Entity.ROTATION, DURATION_BUTTON_TWEEN)
				.target(ROTATION_BUTTON_TWEEN).ease(Quad.OUT));

		timeline.push(Tween.to(replayButton, Entity.ROTATION, DURATION_BUTTON_TWEEN)
				.target(ROTATION_BUTTON_TWEEN).ease(Quad.OUT));

		timeline.push(Tween.to(homeButton, Entity.ROTATION, DURATION_BUTTON_TWEEN)
				.target(ROTATION_BUTTON_TWEEN).ease(Quad.OUT));

		// The tween engine's default callback fires on completion, so the TV PausableStage starts
		// taking input only after the buttons land; the plain key listener is left unchanged.
		timeline.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (getInputHandler() instanceof PausableStage) {
					((PausableStage) getInputHandler()).resume();
				}
			}
		});

		timeline.start(getTweenManager());
	}

	@Override
	public void render(Batch batch) {
		// Same overlay pass as the instruction dialog: end the batch, draw a blended full-size
		// black rectangle at the dimmer alpha, restart the batch, then draw the dialog over it.
		if (dimmer.value > 0) {
			batch.end();
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			final ShapeRenderer renderer = getShapeRenderer();
			renderer.begin(ShapeRenderer.ShapeType.Filled);
			renderer.setColor(new Color(0f, 0f, 0f, dimmer.value));
			renderer.rect(0, 0, getWidth(), getHeight());
			renderer.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
			batch.begin();
		}

		super.render(batch);
	}

}
