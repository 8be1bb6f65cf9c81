/*
 * Supplies the restart dialog's game entry as a shared instance held through a weak reference, and
 * names the asset type and module the dialog framework loads it under.
 */
package com.obmebex.lms.ccjump.game.ui.dialog.restart;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

/**
 * 重启按钮对话框游戏入口
 */
public class UiDialogRestartGame extends DialogGame<UiDialogRestartWorld, UiDialogRestartAsset> {

    private static WeakReference<UiDialogRestartGame> instance;

    public static UiDialogRestartGame getInstance() {
        // A cleared or never-set reference yields a fresh game, so two calls may return different
        // objects once the old one has been collected.
        UiDialogRestartGame game = instance == null ? null : instance.get();
        if (game == null) {
            game = new UiDialogRestartGame();
            instance = new WeakReference<UiDialogRestartGame>(game);
        }
        return game;
    }

    @Override
    public String getAssetType() {
        return AssetInfo.TYPE;
    }

    @Override
    public String getModuleName() {
        return "ccjump";
    }
}
