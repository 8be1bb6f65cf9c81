package com.obmebex.lib.gdx.core.dialog;

import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeGame;

/**
 * A game shown over the current game. launch() builds it afresh, show() shows it as it was left
 * (built on first use), hide() takes it off the screen. A persistent dialog keeps its world
 * between launches.
 */
public abstract class DialogGame<W extends DialogWorld, A extends DialogAsset> extends JadeGame<W, A> {

    private boolean persistent = true;
    private boolean modal = true;

    /**
     * The module whose folder holds the dialog's assets.
     */
    public abstract String getModuleName();

    @Override
    public String getGameName() {
        return getModuleName();
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isPersistent() {
        return persistent;
    }

    /**
     * Records whether the dialog is modal; the top dialog takes the input either way.
     */
    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public boolean isModal() {
        return modal;
    }

    public void launch() {
        if (isCreated() && !persistent) {
            dispose();
        }
        GameManager.getInstance().showDialog(this);
    }

    public void show() {
        GameManager.getInstance().showDialog(this);
    }

    public void hide() {
        GameManager.getInstance().closeDialog(this);
    }
}
