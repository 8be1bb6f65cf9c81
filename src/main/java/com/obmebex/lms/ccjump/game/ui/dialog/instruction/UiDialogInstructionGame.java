/*
 * Dialog game for the instruction screen, marked non-persistent and reached through a weakly held
 * singleton.
 */
package com.obmebex.lms.ccjump.game.ui.dialog.instruction;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

public class UiDialogInstructionGame extends DialogGame<UiDialogInstructionWorld, UiDialogInstructionAsset> {

    public UiDialogInstructionGame() {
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

    private static WeakReference<UiDialogInstructionGame> instanceRef;

    public static UiDialogInstructionGame getInstance() {
        // Reuses the instance only while something else still holds it strongly; once it is
        // collected, the next call builds and records a fresh one.
        UiDialogInstructionGame g = instanceRef == null ? null : instanceRef.get();
        if (g == null) {
            g = new UiDialogInstructionGame();
            instanceRef = new WeakReference<UiDialogInstructionGame>(g);
        }
        return g;
    }
}
