/*
 * Builds the restart dialog shown over a game: init reads the saved scores, wires the home and
 * replay buttons, shows the top and current scores as two-digit sprite numbers, and installs back
 * handling that depends on the channel. start enables input, plays a sound unless muted, and
 * tweens a black overlay's alpha from 0 to 0.8, which render draws beneath the dialog entities.
 * Every exit goes through GameManager. Dismissing restores the world's earlier pause state, home
 * clears all dialogs and goes home, and replay clears all dialogs and restarts the world.
 */
package com.obmebex.lms.ccjump.game.ui.dialog.restart;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import common.gdx.base.input.click.ClickListener;
import common.gdx.base.input.key.KeyInputListener;
import common.gdx.base.input.key.PausableStage;
import common.gdx.base.input.touch.ScaleTouchListener;
import common.gdx.base.input.touch.TouchListener;
import common.gdx.base.util.value.FloatHolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.lib.gdx.core.ProductCodes;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lms.ccjump.FeatureFlags;
import com.obmebex.lms.ccjump.data.PersistentData;
import com.obmebex.lms.ccjump.data.SaveManager;
import com.obmebex.lms.ccjump.game.ui.dialog.BaseDialogWorld;

import java.util.ArrayList;
import java.util.List;

/**
 * 重启按钮对话框类
 */
public class UiDialogRestartWorld extends BaseDialogWorld {

    private static final float DIM_DURATION = 1f;
    private static final float DIALOG_SCALE = 0.8f;
    /**
     * Number of digit sprites per score. setNumberFrames reads only this many characters, so a
     * score of 123 would show as 12.
     */
    private static final int DIGIT_COUNT = 2;

    private SpriteEntity replayButton;
    private SpriteEntity homeButton;
    private List<Entity> buttons = new ArrayList<>();
    /**
     * Shared between the tween begun in start and render. It stays 0, drawing no overlay, until
     * start runs.
     */
    private FloatHolder fadeAlpha;

    private PersistentData persistentData;
    /**
     * Index 0 holds the ones digit and index 1 the tens digit, for both arrays.
     */
    private SpriteEntity[] topNumbers = new SpriteEntity[DIGIT_COUNT];
    private SpriteEntity[] currentNumbers = new SpriteEntity[DIGIT_COUNT];

    public UiDialogRestartWorld(DialogAsset asset) {
        super(asset);
    }

    /**
     * Used only on non-TV channels. Back, delete and escape dismiss on key up. Their key down only
     * sets back-key catching and consumes the event. Any other key is handed to handleKeyUp or
     * handleKeyDown.
     */
    private void setupBackKeyListener() {
        addKeyListener(new KeyInputListener() {
            @Override
            public boolean keyUp(int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.DEL || keycode == Input.Keys.ESCAPE) {
                    dismissDialog();
                    return true;
                } else {
                    return handleKeyUp(keycode);
                }
            }

            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.DEL || keycode == Input.Keys.ESCAPE) {
                    // Catching the back key stops the platform's own back handling, so the
                    // matching key up reaches keyUp here.
                    Gdx.input.setCatchBackKey(true);
                    return true;
                } else {
                    return handleKeyDown(keycode);
                }
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }
        });
    }

    /**
     * Hides just this dialog and refreshes. Callers add their own closing, pausing and navigation
     * steps around it.
     */
    private void hideDialog() {
        game.hide();
        GameManager.getInstance().refresh();
    }

    /**
     * 关闭
     */
    private void dismissDialog() {
        // Read before closeDialog so the check below uses the world's state from while the dialog
        // was open, whatever closing changes.
        boolean wasPlaying = GameManager.getInstance().getCurrentGame() != null && GameManager.getInstance().getCurrentGame().getWorld() != null
                && GameManager.getInstance().getCurrentGame().getWorld().isPlaying();

        GameManager.getInstance().closeDialog(game);

        // 打开弹出窗前不是播放状态时，关闭后重新暂停
        if (GameManager.getInstance().getCurrentGame() != null && GameManager.getInstance().getCurrentGame().getWorld() != null && !wasPlaying) {
            GameManager.getInstance().getCurrentGame().getWorld().pause();
        }
        // Notified last, after the pause state has been put back.
        GameManager.getInstance().onDialogClosed();
    }

    /**
     * Hides this dialog, closes every open dialog, restores the earlier pause state the same way
     * dismissDialog does, then goes home.
     */
    private void closeAndGoHome() {
        boolean wasPlaying = GameManager.getInstance().getCurrentGame() != null && GameManager.getInstance().getCurrentGame().getWorld() != null
                && GameManager.getInstance().getCurrentGame().getWorld().isPlaying();
        hideDialog();
        GameManager.getInstance().closeAllDialogs();

        // 打开弹出窗前不是播放状态时，关闭后重新暂停
        if (GameManager.getInstance().getCurrentGame() != null && GameManager.getInstance().getCurrentGame().getWorld() != null && !wasPlaying) {
            GameManager.getInstance().getCurrentGame().getWorld().pause();
        }
        GameManager.getInstance().refresh();
        GameManager.getInstance().onDialogClosed();
        // Navigation runs only after the dialog stack is cleared and the pause state restored.
        GameManager.getInstance().goHome();
    }

    /**
     * Must run before showCurrentNumbers, which writes regions into these arrays. Each indexed
     * entity is cast to SpriteEntity.
     */
    private void findNumberSprites() {
        for (int i = 0; i < DIGIT_COUNT; i++) {
            topNumbers[i] = (SpriteEntity) findIndexedEntity("top", i);
            currentNumbers[i] = (SpriteEntity) findIndexedEntity("current", i);
        }
    }

    /**
     * Each button gets three listeners: a touch-down sound named after the button, a click action
     * (home goes to closeAndGoHome, replay to restartGame), and a ScaleTouchListener with
     * DIALOG_SCALE and 0.2f.
     */
    private void setupButtons() {
        homeButton = (SpriteEntity) findEntity("dialog_home");
        homeButton.addListener(new TouchListener() {
            @Override
            public void onTouchDown(Entity entity, int pointer, float x, float y) {
                UiDialogRestartWorld.this.playTouchSound("home");
            }

            @Override
            public void onTouchUp(Entity entity, int pointer, float x, float y) {
            }
        });

        homeButton.addListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                closeAndGoHome();
            }
        });
        homeButton.addListener(new ScaleTouchListener(homeButton, DIALOG_SCALE, 0.2f));
        buttons.add(homeButton);

        replayButton = (SpriteEntity) findEntity("dialog_replay");
        replayButton.addListener(new TouchListener() {
            @Override
            public void onTouchDown(Entity entity, int pointer, float x, float y) {
                UiDialogRestartWorld.this.playTouchSound("replay");
            }

            @Override
            public void onTouchUp(Entity entity, int pointer, float x, float y) {
            }
        });

        replayButton.addListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                restartGame();
            }
        });
        replayButton.addListener(new ScaleTouchListener(replayButton, DIALOG_SCALE, 0.2f));
        buttons.add(replayButton);
    }

    /**
     * 重新开始游戏
     */
    private void restartGame() {
        // Unlike the two close paths, this neither restores a pause state nor calls
        // onDialogClosed. It expects a current game with a world, since that call is not
        // null-checked.
        hideDialog();
        GameManager.getInstance().closeAllDialogs();

        GameManager.getInstance().refresh();

        // 重新开始游戏
        GameManager.getInstance().getCurrentGame().getWorld().restart();
    }

    private void initData() {
        // Reset on every init so each showing starts with no dimming.
        fadeAlpha = new FloatHolder(0f);

        persistentData = SaveManager.getInstance().getData();
    }

    private void showCurrentNumbers() {
        // Scores are read once per init, so later changes are not shown while the dialog is open.
        int top = persistentData.getTopScore();
        int current = persistentData.getCurrentScore();

        // Top digits use frames prefixed tnumber and current digits use the prefix current. For
        // example, a top score of 7 becomes "07", so tnumber0 and tnumber7 are looked up.
        setNumberFrames(top, "tnumber", topNumbers);
        setNumberFrames(current, "current", currentNumbers);
    }

    @Override
    public void init() {
        super.init();

        initData();

        setupButtons();

        findNumberSprites();

        showCurrentNumbers();

        // On TV channels a PausableStage is built from the game and the two buttons, and its back
        // action dismisses the dialog. Other channels get the key listener instead.
        if (ProductCodes.isTvCode(GdxConfig.channel)) {
            setPausableStage(new PausableStage(game, replayButton, homeButton) {
                @Override
                public boolean onBack() {
                    dismissDialog();
                    return true;
                }
            });
        } else {// 非电视盒，可使用后退键
            setupBackKeyListener();
        }

    }

    @Override
    public void start() {
        enableInput();

        // 在没有静音的前提下播放 Dialog 弹出时的音效
        if (!FeatureFlags.isMuted()) {
            playSound("dialog_restart");
        }

        // The completion callback is empty, so nothing happens when the fade ends.
        playFadeTween(new TweenCallback() {
            @Override
            public void onEvent(int eventType, BaseTween<?> tween) {
            }
        });
    }

    @Override
    public void render(Batch batch) {
        // The sprite batch is ended before the ShapeRenderer draws and begun again after, because
        // the two cannot be active at once. The overlay covers the whole world and is drawn before
        // super.render, so the dialog entities appear over it.
        if (fadeAlpha.value > 0) {
            batch.end();
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            ShapeRenderer shapeRenderer = getShapeRenderer();
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(new Color(0, 0, 0, fadeAlpha.value));

            shapeRenderer.rect(0, 0, getWidth(), getHeight());
            shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
            batch.begin();
        }

        super.render(batch);
    }

    /**
     * A target of 0.8 leaves the game behind faintly visible through the black overlay.
     */
    private void playFadeTween(TweenCallback onComplete) {
        // fadeAlpha starts at 0 in initData, and DIM_DURATION is the tween's duration.
        Tween.to(fadeAlpha, FloatHolder.VALUE, DIM_DURATION).target(0.8f).start(getTweenManager()).setCallback(onComplete);
    }

    private void setNumberFrames(int number, String prefix, SpriteEntity... numbers) {
        String numberStr = String.valueOf(number);
        // 没有返回两位数的结果，手动补齐其中一位
        if (numberStr.length() == 1) {
            numberStr = "0" + numberStr;
        }
        for (int i = 0; i < DIGIT_COUNT; i++) {
            // Characters are read from most significant first and stored from the far end. For 42,
            // "4" goes to numbers[1] and "2" goes to numbers[0].
            String frameStr = numberStr.substring(i, i + 1);
            // Frames come from the static.txt atlas under this asset's path, named prefix plus one
            // digit character.
            TextureRegion frame = asset.getAtlasRegion(asset.getPath() + "/static.txt", prefix + frameStr);
            // 数字实体按从低位到高位排列
            numbers[DIGIT_COUNT - i - 1].setRegion(frame);
        }
    }
}
