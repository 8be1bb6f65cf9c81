/*
 * Game singleton for the grade screen, created on the first getInstance call and shared by
 * UiGradeWorld and UiGradeEntity; its asset type comes from this package's AssetInfo.
 */
package com.obmebex.lms.ccjump.game.ui.grade;

import com.obmebex.lms.ccjump.BaseCcjumpGame;

/**
 * 年级选择
 */
public class UiGradeGame extends BaseCcjumpGame<UiGradeWorld, UiGradeAsset> {

    private static UiGradeGame instance;

    /**
     * 获取当前实例
     */
    public static UiGradeGame getInstance() {
        if (instance == null) {
            instance = new UiGradeGame();
        }

        return instance;
    }

    @Override
    public String getAssetType() {
        return AssetInfo.TYPE;
    }
}
