package common.gdx.base.input.key;

/**
 * Key callback of a world; returning true consumes the key.
 */
public abstract class KeyInputListener {

    public boolean keyDown(int keycode) {
        return false;
    }

    public boolean keyUp(int keycode) {
        return false;
    }

    public boolean keyTyped(char character) {
        return false;
    }
}
