/*
 * Subject tile on the grade screen that replaces a template sprite entity in UiGradeWorld. A touch
 * scales the tile and plays the "next" sound unless muted. A click hands control to the IapUnit,
 * whose purchase callback stores the subject for the current grade in the session map and starts
 * ObjectMathJumpGame with the grade and subject. Drawing adds a download or lock sprite depending
 * on the unit's state.
 */
package com.obmebex.lms.ccjump.game.ui.grade.entity;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import app.common.gdx.plugin.AccountManager;
import common.gdx.base.input.click.ClickListener;
import common.gdx.base.input.touch.TouchListener;
import common.gdx.base.input.touch.ScaleTouchListener;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.lib.gdx.core.iap.IapHelper;
import com.obmebex.lib.gdx.core.iap.IapUnit;
import com.obmebex.lms.ccjump.FeatureFlags;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpGame;
import com.obmebex.lms.ccjump.game.ui.grade.UiGradeAsset;
import com.obmebex.lms.ccjump.game.ui.grade.UiGradeGame;
import com.obmebex.lms.ccjump.game.ui.grade.UiGradeWorld;

import java.util.HashMap;

/**
 * 年级选择中的实体，包含了与下载相关的操作
 */
public class UiGradeEntity extends SpriteEntity {
    private UiGradeAsset asset;
    private UiGradeGame game;
    private UiGradeWorld world;

    private IapUnit iapUnit;

    private Sprite mLockSprite;
    private Sprite mDownloadSprite;
    private String subject;

    public UiGradeEntity(SpriteEntity entity, String subject, IapHelper iapHelper) {
        super(entity);

        // The subject must be set first because the sprite regions and the IapUnit below are built
        // from it.
        this.subject = subject;

        game = UiGradeGame.getInstance();
        world = game.getWorld();
        asset = game.getAsset();
        world.removeEntity(entity);
        world.addEntity(this);

        // Region names are built from the subject, e.g. subject "x" uses "lock_x" and
        // "download_x".
        this.mLockSprite = new Sprite(asset.getRegion("lock_" + subject));
        this.mDownloadSprite = new Sprite(asset.getRegion("download_" + subject));
        // getSubjectKey reads world.getGrade, so world must be assigned above before this unit is
        // built.
        this.iapUnit = new IapUnit("ccjump", getSubjectKey(), getSubject(),iapHelper){
            @Override
            public void onPurchased(String productId, String unitId) {
                enterMathGame();
            }

            @Override
            public void purchase() {
                iapHelper.purchase(getProductId(),getUnitId(),"bundle");
            }
        };

        addListener(new ScaleTouchListener(this, 0.8f, 0.2f));

        addListener(new TouchListener() {
            @Override
            public void onTouchDown(Entity entity, int pointer, float x, float y) {
                if (!FeatureFlags.isMuted()) {
                    world.playSound("next");
                }
            }

            @Override
            public void onTouchUp(Entity event, int pointer, float x, float y) {

            }
        });

        addListener(new ClickListener() {
            @Override
            public void onClick(Entity e) {
                // The click does not start the game directly; the IapUnit decides what happens
                // next and may reach onPurchased.
                iapUnit.activate();
            }
        });
    }

    private String getSubjectKey() {
        return world.getGrade();
    }

    private void enterMathGame() {
        // Reuses the stored session map or starts an empty one, then records grade to subject so
        // the grade screen can focus this tile next time.
        HashMap<String, String> sessionMap = null;
        if (AccountManager.storage.contains(UiGradeWorld.SESSION_KEY)) {
            sessionMap = AccountManager.storage.get(UiGradeWorld.SESSION_KEY, HashMap.class);
        } else {
            sessionMap = new HashMap<String, String>();
        }
        // A null subject skips saving the session, but the math game is still started with it.
        if (subject != null) {
            sessionMap.put(game.getArgs()[0], subject);

            AccountManager.storage.put(UiGradeWorld.SESSION_KEY, sessionMap);
        }

        String key = game.getArgs()[0];

        ObjectMathJumpGame mathGame = ObjectMathJumpGame.getInstance();
        mathGame.setArguments(new String[]{key, subject});
        GameManager.getInstance().startGame(mathGame);
    }

    /**
     * The tile starts invisible at 2.5 times its size, then fades to full alpha in 0.25 s and
     * shrinks to size 1 in another 0.25 s, 0.5 s in all.
     */
    public void playEntrance(float delay) {
        setAlpha(0);
        setScale(2.5f);

        Timeline timeline = Timeline.createSequence();
        timeline.push(Tween.to(this, Entity.ALPHA, 0.25f).target(1));
        timeline.push(Tween.to(this, Entity.SCALE, 0.25f).target(1));
        timeline.start(world.getTweenManager());
        timeline.delay(delay);
    }

    public String getSubject() {
        return subject;
    }

    @Override
    public synchronized void draw(Batch batch) {
        super.draw(batch);
        // The overlay matches the state: none once downloaded, the download sprite while
        // downloading, and the lock otherwise; each copies the tile's draw position, scale and
        // alpha so it follows the entrance tween.
        if (iapUnit.isDownloaded()) {
            return; //已下载
        } else if (iapUnit.isDownloading()) {
            mDownloadSprite.setPosition(this.getDrawX(), this.getDrawY());
            mDownloadSprite.setScale(getScale());
            mDownloadSprite.setAlpha(getAlpha());
            mDownloadSprite.draw(batch);
        } else {
            mLockSprite.setPosition(this.getDrawX(), this.getDrawY());
            mLockSprite.setScale(getScale());
            mLockSprite.setAlpha(getAlpha());
            mLockSprite.draw(batch); //绘制上锁标志
        }
    }
}
