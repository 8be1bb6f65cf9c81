package com.obmebex.lib.gdx.core.dialog;

import com.badlogic.gdx.InputProcessor;
import common.gdx.base.input.key.KeyInputListener;
import common.gdx.base.input.key.PausableStage;
import com.obmebex.gdx.jade.JadeWorld;

/**
 * The world of a dialog. Its input handler is a key listener or a stage (remote control).
 */
public class DialogWorld extends JadeWorld {

    protected DialogGame<?, ?> dialogGame;
    protected DialogGame<?, ?> game;
    private Object inputHandler;

    public DialogWorld(DialogAsset asset, float width, float height) {
        super(asset, width, height);
        dialogGame = (DialogGame<?, ?>) asset.getGame();
        game = dialogGame;
    }

    /**
     * Called when the dialog is shown.
     */
    public void enter() {
    }

    @Override
    public void onEnter() {
        super.onEnter();
        enter();
    }

    /**
     * Readies the dialog for showing: input on, scene fully visible.
     */
    public void prepareBackground() {
        enableInput();
        getMainLayer().setAlpha(1);
    }

    public void playTouchSound(String name) {
        playSound(name);
    }

    public void setInputHandler(Object handler) {
        inputHandler = handler;
        if (handler instanceof KeyInputListener) {
            addKeyListener((KeyInputListener) handler);
        } else if (handler instanceof InputProcessor) {
            setStage((InputProcessor) handler);
        }
    }

    public Object getInputHandler() {
        return inputHandler;
    }

    public void setPausableStage(PausableStage stage) {
        setInputHandler(stage);
    }
}
