/*
 * Supplies the selection dialog's game entry: a weakly held shared instance, set non-modal when
 * built, that carries the SelectListener the select world calls with the chosen word when it
 * closes. It also names the asset type and module the framework loads it under.
 */
package com.obmebex.lms.ccjump.game.ui.dialog.select;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

/**
 * 选择对话框游戏入口
 */
public class UiDialogSelectGame extends DialogGame<UiDialogSelectWorld, UiDialogSelectAsset> {

    private static WeakReference<UiDialogSelectGame> instance;

    /**
     * Kept on the shared instance across showings while that instance stays reachable. When null,
     * the choice is saved but not reported.
     */
    private SelectListener listener;

    public UiDialogSelectGame() {
        setModal(false);
    }

    public static UiDialogSelectGame getInstance() {
        UiDialogSelectGame game = instance == null ? null : instance.get();
        if (game == null) {
            game = new UiDialogSelectGame();
            instance = new WeakReference<UiDialogSelectGame>(game);
        }
        return game;
    }

    public SelectListener getListener() {
        return listener;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public String getAssetType() {
        return AssetInfo.TYPE;
    }

    @Override
    public String getModuleName() {
        return "ccjump";
    }

    public interface SelectListener {
        /**
         * Receives the word held when the dialog is confirmed, cancelled or backed out of, whether
         * or not the user changed it.
         */
        void onSelect(String word);
    }
}
