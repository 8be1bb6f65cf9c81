/*
 * Scene that shows one subject tile for each entry of GameConstants.SUBJECTS, each tile built on
 * the "select" template with the same index. init creates the IapHelper and the hidden tiles. On
 * TV product codes it also sets up a paused PausableStage for key navigation and focuses the
 * subject last stored for the current grade. start fades in and plays the staggered entrances 0.75
 * s later. Clicks are enabled 1.75 s after start and the stage resumes at 2.2 s. leave fades out
 * and finishes the game 0.5 s later.
 */
package com.obmebex.lms.ccjump.game.ui.grade;

import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.lib.gdx.core.ProductCodes;
import com.obmebex.lib.gdx.core.iap.IapHelper;
import com.obmebex.lms.ccjump.BaseCcjumpWorld;
import com.obmebex.lms.ccjump.data.GameConstants;
import com.obmebex.lms.ccjump.game.ui.grade.entity.UiGradeEntity;
import app.common.gdx.plugin.AccountManager;
import common.gdx.base.input.key.PausableStage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 年级选择场景
 */
public class UiGradeWorld extends BaseCcjumpWorld {
    /**
     * Storage key for a map from grade argument to the last chosen subject; UiGradeEntity writes
     * it and init reads it to restore focus.
     */
    public static final String SESSION_KEY = "session_key";
    /**
     * Index i here, SUBJECTS[i] and the "select" entity at index i all refer to the same subject.
     */
    private UiGradeEntity[] gradeEntities = new UiGradeEntity[GameConstants.SUBJECTS.length];
    private IapHelper iapHelper;

    public UiGradeWorld(JadeAsset jadeAsset) {
        super(jadeAsset);
    }

    private void initGradeEntities() {
        for (int i = 0; i < gradeEntities.length; i++) {
            // The cast requires each "select" entity at these indices to be a SpriteEntity.
            gradeEntities[i] = new UiGradeEntity((SpriteEntity) getEntity("select", i), GameConstants.SUBJECTS[i], iapHelper);

            // Tiles stay hidden until playEntrances reveals them.
            gradeEntities[i].setVisibility(Entity.HIDDEN);
        }
    }

    private void playEntrances() {
        for (int i = 0; i < gradeEntities.length; i++) {
            gradeEntities[i].setVisibility(Entity.VISIBLE);
            gradeEntities[i].setClickable(false);

            //延迟入场动画，并延迟播音
            gradeEntities[i].playEntrance(i * 0.3f);
            // Entity i starts its entrance and its voice cue after i * 0.3 s, e.g. the third tile
            // after 0.6 s.
            runLater(new Timer.Task() {
                @Override
                public void run() {
                    playVoice("showsubject");
                }
            }, i * 0.3f);
        }

        //延迟打开点击事件
        runLater(new Runnable() {
            // Runs 1 s after playEntrances, so tiles cannot be tapped while their entrance tweens
            // are still playing.
            @Override
            public void run() {
                for (int i = 0; i < gradeEntities.length; i++) {
                    gradeEntities[i].setClickable(true);
                }
            }
        }, 1);

        runLater(new Runnable() {
            @Override
            public void run() {
                // Only TV builds set a PausableStage; resuming it at 1.45 s lets key navigation
                // start after the entrances.
                if (getStage() instanceof PausableStage) {
                    ((PausableStage) getStage()).resume();
                }
            }
        }, 1.45f);
    }

    /**
     * Returns the first tile whose subject matches, or null when no tile matches, so callers must
     * check for null.
     */
    private UiGradeEntity findGradeEntity(String subject) {
        for (UiGradeEntity entity : gradeEntities) {
            if (entity.getSubject() != null && entity.getSubject().equals(subject)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * 获取初始化场景入参
     */
    public String getGrade() {
        // The first game argument is the grade; it keys both the session map and the subject
        // tiles' IapUnits.
        return game.getArgs()[0];
    }

    @Override
    public void init() {
        super.init();

        // Must be set before initGradeEntities, which hands it to every entity.
        iapHelper = new IapHelper(AccountManager.moduleManager.getModule("ccjump"));
        // Tiles read the grade through getGrade while being built, so the game arguments must
        // already be set.
        initGradeEntities();

        // Stays null when no session has been stored yet, and then no focus is restored.
        HashMap<String, String> sessionMap = null;
        if (AccountManager.storage.contains(SESSION_KEY)) {
            sessionMap = AccountManager.storage.get(SESSION_KEY, HashMap.class);
        }

        // TV 渠道下启用按键导航
        if (ProductCodes.isTvCode(GdxConfig.productCode)) {
            List<Entity> list = new ArrayList<Entity>();
            list.addAll(Arrays.asList(gradeEntities));
            // The back button comes after all subject tiles in the navigation list.
            list.add(backButton);

            setStage(new PausableStage(game, list));

            ((PausableStage) getStage()).pause();

            // Focus is restored only when the stored map has an entry for this grade and that
            // subject still has a tile.
            if (sessionMap != null && sessionMap.containsKey(game.getArgs()[0])) {
                UiGradeEntity gradeEntity = findGradeEntity(sessionMap.get(game.getArgs()[0]));
                if (gradeEntity != null) {
                    ((PausableStage) getStage()).setFocusedEntity(gradeEntity);
                }
            }
        }
    }

    @Override
    public void start() {
        fadeIn();

        runLater(new Runnable() {
            @Override
            public void run() {
                playEntrances();
            }
        }, 0.75f);
    }

    @Override
    public void leave() {
        fadeOut();

        // 0.5 s gives the fade-out time to play before the game finishes.
        runLater(new Timer.Task() {
            @Override
            public void run() {
                game.finish();
            }
        }, 0.5f);
    }

}
