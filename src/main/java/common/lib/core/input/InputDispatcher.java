/*
 * Injects touches in screen pixels straight into InputManager, so they get the same dialog-or-game
 * routing, stage check and busy gate as real touches; the result tells whether anything took the
 * touch.
 */
package common.lib.core.input;

import common.base.gdx.input.InputManager;

/**
 * Feeds synthetic touches (screen pixels) into the application's input.
 */
public class InputDispatcher {

    private static final InputDispatcher INSTANCE = new InputDispatcher();

    public static InputDispatcher getInstance() {
        return INSTANCE;
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return InputManager.getInstance().touchDown(screenX, screenY, pointer, button);
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return InputManager.getInstance().touchUp(screenX, screenY, pointer, button);
    }
}
