/*
 * Base world for ccjump scenes. The constructor casts the asset and its game to the ccjump types.
 * onCreate builds the cloud transition animation, a key listener and, for the jump world only, a
 * pause button. Back, Delete and Escape either pause the jump game into the pause dialog or exit
 * the current game; other keys go to the handleKeyUp and handleKeyDown hooks. The cloud entity
 * serves as the animation for every transition, together with a cloud sound effect.
 */
package com.obmebex.lms.ccjump;

import common.gdx.base.input.key.KeyInputListener;
import common.gdx.base.input.key.PausableStage;
import common.gdx.base.input.click.ClickListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.rad.RadWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpGame;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.ui.dialog.pause.UiDialogPauseGame;
import com.obmebex.lms.ccjump.navigation.KeyHandler;

/**
 * 游戏世界基类
 *
 *项目名称：ccjump
 */
public abstract class BaseCcjumpWorld extends RadWorld implements KeyHandler {

    //所属游戏
    protected BaseCcjumpGame<?, ?> game;
    //定义资源文件
    protected BaseCcjumpAsset asset;

    public SpineAnimationEntity cloudEntity;

    public BaseCcjumpWorld(JadeAsset asset) {
        super(asset, GdxConfig.width, GdxConfig.height);

        // The asset must be a BaseCcjumpAsset and its game a BaseCcjumpGame; otherwise these casts
        // throw ClassCastException.
        this.asset = (BaseCcjumpAsset) asset;
        this.game = (BaseCcjumpGame<?, ?>) asset.getGame();
    }

    private void initInput() {
        addKeyListener(new KeyInputListener() {
            @Override
            public boolean keyUp(int keyCode) {
                // Releasing these keys is always consumed. Any other key goes to handleKeyUp,
                // which returns false here, so the key passes on unless a subclass handles it.
                switch (keyCode) {
                    // 返回键、删除键、ESC键
                    case 4:
                    case 67:
                    case 131:
                        if (game instanceof ObjectMathJumpGame) {
                            GameManager.getInstance().pauseCurrent();
                            UiDialogPauseGame.getInstance().launch();
                        } else {
                            GameManager.getInstance().exitCurrent();
                        }
                        return true;
                    default:
                        return handleKeyUp(keyCode);
                }
            }

            @Override
            public boolean keyDown(int keyCode) {
                switch (keyCode) {
                    // 返回键、删除键、ESC键
                    case 4:
                    case 67:
                    case 131:
                        // Pressing these keys is consumed, and the back key is caught so the
                        // Android system does not act on it before keyUp runs.
                        Gdx.input.setCatchBackKey(true);
                        return true;
                    default:
                        return handleKeyDown(keyCode);
                }
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }
        });
    }

    private void initPauseButton() {
        // The image is loaded for every world, from "ccjump/image/pause.png" given the name
        // returned by getGameName, but only the jump world shows the button.
        TextureRegion pauseImg = asset.loadImage(game.getGameName() + "/image/pause.png");
        if (this instanceof ObjectMathJumpWorld) {
            pauseButton.setImage(pauseImg);
            pauseButton.show();
            pauseButton.addListener(new ClickListener() {
                @Override
                public void onClick(Entity entity) {
                    // click_1 is loaded in onCreate before this listener is attached.
                    BaseCcjumpWorld.this.playSound("click_1");
                    BaseCcjumpWorld.this.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GameManager.getInstance().pauseCurrent();
                            UiDialogPauseGame.getInstance().launch();
                        }
                    }, 0.2f);
                }
            });
        }
    }

    private void initCloud() {
        // The skeleton comes from the shared asset path and plays its "open" animation once.
        cloudEntity = new SpineAnimationEntity(asset.loadSkeleton(asset.sharedPath + "/cloud.skel"));
        cloudEntity.setAnimation("open");
        cloudEntity.setPlayCount(1);
        getTopLayer().addEntity(cloudEntity);
    }

    @Override
    public void onCreate() {
        // initWorld runs before the base onCreate; the sound, cloud, input and pause button are
        // set up after it.
        initWorld();
        super.onCreate();

        loadSound("click_1");
        initCloud();
        // The cloud is both added to the top layer and registered as an entity.
        registerEntity(cloudEntity);
        initInput();
        initPauseButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The world is resumed only after the base class has finished its own resume.
        resumeWorld();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
    }

    @Override
    public BaseCcjumpAsset getAsset() {
        return asset;
    }

    @Override
    public BaseCcjumpGame<?, ?> getGame() {
        return game;
    }

    @Override
    public boolean handleKeyUp(int keyCode) {
        return false;
    }

    @Override
    public boolean handleKeyDown(int keyCode) {
        return false;
    }

    @Override
    public SpineAnimationEntity getTransitionEntity(JadeGame from, JadeGame to) {
        // The same cloud entity is returned whatever the from and to games are.
        return cloudEntity;
    }

    @Override
    public void onTransition(JadeGame from, JadeGame to, Runnable callback) {
        super.onTransition(from, to, callback);

        // The stage is paused only when the transition leaves this world's own game and the stage
        // is a PausableStage.
        if (from != null && from == game) {
            // 暂停舞台
            if (getStage() instanceof PausableStage) {
                ((PausableStage) getStage()).pause();
            }
        }

        String action = getTransitionAction(from, to);
        // isMuted currently returns false, so an effect always plays: cloud_open for the "open"
        // action and cloud_close for any other action.
        if (!FeatureFlags.isMuted()) {
            if (action.equals("open")) {
                playEffect("cloud_open");
            } else {
                playEffect("cloud_close");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
