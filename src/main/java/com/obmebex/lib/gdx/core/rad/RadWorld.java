package com.obmebex.lib.gdx.core.rad;

import app.common.gdx.module.Module;
import app.common.gdx.plugin.AccountManager;
import app.common.gdx.plugin.UserPlugin;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lib.gdx.android.payment.PaymentBase;
import common.gdx.base.input.click.ClickListener;
import common.gdx.base.input.touch.ScaleTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The world of a RadGame. A home world gets the app's corner buttons (account, user centre,
 * contact, more apps) and an intro animation; the others get a back button, unless they show the
 * pause button (top right), which leads out through the pause dialog. Transitions play the
 * world's transition entity ("close" when leaving, "open" when arriving); fadeIn/fadeOut fade the
 * whole scene.
 */
public abstract class RadWorld extends JadeWorld {

    public static final float FADE_DURATION = 0.5f;
    private static final float BUTTON_MARGIN = 20;

    public ButtonEntity pauseButton;
    public ButtonEntity backButton;
    public ButtonEntity contactButton;
    public ButtonEntity moreButton;
    public ButtonEntity userCenterButton;
    public AccountButton accountButton;

    public RadWorld(JadeAsset asset, float width, float height) {
        super(asset, width, height);
    }

    /**
     * Whether a user is logged in to the account service.
     */
    public static boolean isUserLoggedIn() {
        return AccountManager.userPlugin != null && AccountManager.userPlugin.isLoggedIn();
    }

    /**
     * Sets up the world before the layout is built.
     */
    public void initWorld() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pauseButton = newButton("pause");
        pauseButton.setPosition(getWidth() - BUTTON_MARGIN - getOffsetX() - pauseButton.getWidth(),
                getHeight() - BUTTON_MARGIN - getOffsetY() - pauseButton.getHeight());
        pauseButton.hide();
        getUiLayer().addChild(pauseButton);
    }

    @Override
    public void init() {
        super.init();
        if (isHomeWorld()) {
            initContactButton();
            initMoreButton();
            initUserButton();
            initUserCenterButton();
            initIntroAnimation();
        } else if (pauseButton.getVisibility() != Entity.VISIBLE) {
            initBackButton();
        }
    }

    public boolean isHomeWorld() {
        return false;
    }

    private ButtonEntity newButton(String image) {
        ButtonEntity button = new ButtonEntity(asset.loadImage(asset.sharedPath + "/image/" + image + ".png"));
        button.setName(image);
        button.addListener(new ScaleTouchListener(button, 0.85f, 0.1f));
        return button;
    }

    private ButtonEntity cornerButton(String image, final Runnable action) {
        ButtonEntity button = newButton(image);
        button.addListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playSound("click_1");
                action.run();
            }
        }.setInterval(0.5f));
        getUiLayer().addChild(button);
        return button;
    }

    protected void initBackButton() {
        backButton = cornerButton("back", new Runnable() {
            @Override
            public void run() {
                exit();
            }
        });
        backButton.setPosition(BUTTON_MARGIN + getOffsetX(), getHeight() - BUTTON_MARGIN - getOffsetY() - backButton.getHeight());
    }

    /**
     * Contact: nothing in the app says where it leads; the button only sounds.
     */
    protected void initContactButton() {
        contactButton = cornerButton("contact", new Runnable() {
            @Override
            public void run() {
                onContact();
            }
        });
    }

    /**
     * More: the more-apps screen.
     */
    protected void initMoreButton() {
        moreButton = cornerButton("more", new Runnable() {
            @Override
            public void run() {
                onMore();
            }
        });
    }

    /**
     * Account: restores purchases (asking for a login) while logged out, logs out while logged in.
     */
    protected void initUserButton() {
        accountButton = new AccountButton();
        accountButton.setName("account");
        accountButton.addListener(new ScaleTouchListener(accountButton, 0.85f, 0.1f));
        accountButton.addListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playSound("click_1");
                onAccount(accountButton.isLoggedIn());
            }
        }.setInterval(0.5f));
        getUiLayer().addChild(accountButton);
    }

    /**
     * User centre: nothing in the app says where it leads; the button only sounds.
     */
    protected void initUserCenterButton() {
        userCenterButton = cornerButton("usercenter", new Runnable() {
            @Override
            public void run() {
                onUserCenter();
            }
        });
    }

    protected void initIntroAnimation() {
    }

    protected void onMore() {
        GameManager.getInstance().startGame(com.obmebex.lib.gdx.core.ui.moreapps.UiMoreappsGame.getInstance());
    }

    protected void onContact() {
    }

    protected void onUserCenter() {
    }

    /**
     * Logged in: logs out. Logged out: restores the purchases of every module, which asks for a
     * login first.
     */
    protected void onAccount(boolean loggedIn) {
        if (loggedIn) {
            AccountManager.userPlugin.logout(new UserPlugin.LogoutListener() {
                @Override
                public void onSuccess() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            GameManager.getInstance().refresh();
                        }
                    });
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        } else {
            List<String> ids = new ArrayList<>();
            for (Module module : AccountManager.moduleManager.getModules()) {
                ids.add(module.getId());
            }
            ((PaymentBase) AccountManager.paymentHandler).restorePurchases(ids.toArray(new String[0]));
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        if (accountButton != null) {
            accountButton.refresh();
        }
    }

    // --- transitions ---

    public SpineAnimationEntity getTransitionEntity(JadeGame from, JadeGame to) {
        return null;
    }

    /**
     * "close" when this world's game is left, else "open".
     */
    public String getTransitionAction(JadeGame from, JadeGame to) {
        return from != null && from == getGame() ? "close" : "open";
    }

    @Override
    public void onTransition(JadeGame from, JadeGame to, final Runnable callback) {
        SpineAnimationEntity entity = getTransitionEntity(from, to);
        String action = getTransitionAction(from, to);
        if (entity == null || !entity.hasAnimation(action)) {
            super.onTransition(from, to, callback);
            return;
        }
        entity.setAnimation(action);
        entity.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity e) {
                if (callback != null) {
                    callback.run();
                }
            }
        });
        entity.play();
    }

    // --- sound and fading ---

    public void playEffect(String name) {
        playSound(name);
    }

    public void playVoice(String name) {
        playSound(name);
    }

    public void fadeIn() {
        fade(0, 1);
    }

    public void fadeOut() {
        fade(getMainLayer().getAlpha(), 0);
    }

    private void fade(float from, float to) {
        getMainLayer().setAlpha(from);
        getTweenManager().killTarget(getMainLayer());
        Tween.to(getMainLayer(), Entity.ALPHA, FADE_DURATION).target(to).start(getTweenManager());
    }

    /**
     * Brings the world back after a pause.
     */
    public void resumeWorld() {
        resume();
    }
}
