/*
 * Dialog game for the pause screen, marked non-persistent and reached through a weakly held
 * singleton.
 */
package com.obmebex.lms.ccjump.game.ui.dialog.pause;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

public class UiDialogPauseGame extends DialogGame<UiDialogPauseWorld, UiDialogPauseAsset> {

    public UiDialogPauseGame() {
        setPersistent(false);
    }

    @Override
    public String getAssetType() {
        return AssetInfo.TYPE;
    }

    @Override
    public String getModuleName() {
        return "ccjump";
    }

    private static WeakReference<UiDialogPauseGame> instanceRef;

    public static UiDialogPauseGame getInstance() {
        // The same instance is returned while it stays strongly reachable elsewhere; after
        // collection, a new one is created and recorded.
        UiDialogPauseGame g = instanceRef == null ? null : instanceRef.get();
        if (g == null) {
            g = new UiDialogPauseGame();
            instanceRef = new WeakReference<UiDialogPauseGame>(g);
        }
        return g;
    }
}
