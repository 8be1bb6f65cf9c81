/*
 * Keyboard and remote control over a list of entities, copied at construction, with the first one
 * focused. Focus is shown by multiplying the focused entity's scale by FOCUS_SCALE and dividing it
 * back when focus leaves. Centre/enter becomes a touch down on key down and a touch up on key up,
 * both at the entity's centre. Arrows move focus on key up, and back and escape go to onBack.
 * After pause(), every key and touch reports handled until resume(), so nothing beneath receives
 * input.
 */
package common.gdx.base.input.key;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Remote-control input over an ordered list of entities: the arrow keys move the focus (the
 * focused entity is drawn larger), the centre/enter key presses and releases it as a touch, back
 * asks {@link #onBack()}. While paused it swallows all input.
 */
public class PausableStage extends InputAdapter {

    /**
     * Applied on focus and removed on blur; for example, scale 1.0 becomes 1.1 and returns to 1.0,
     * up to float rounding.
     */
    private static final float FOCUS_SCALE = 1.1f;

    protected final JadeGame<?, ?> game;
    private final List<Entity> entities;
    private Entity focused;
    private boolean paused;

    public PausableStage(JadeGame<?, ?> game, Entity... entities) {
        this(game, Arrays.asList(entities));
    }

    public PausableStage(JadeGame<?, ?> game, List<? extends Entity> entities) {
        this.game = game;
        // A copy, so later changes to the caller's list or array don't change the focus order.
        this.entities = new ArrayList<>(entities);
        // the stage answers the back key itself, so the device's back action must not run too
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        if (!this.entities.isEmpty()) {
            setFocusedEntity(this.entities.get(0));
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public Entity getFocusedEntity() {
        return focused;
    }

    /**
     * The old entity's enlargement is undone before the new one is enlarged, so at most one entity
     * carries it. Refocusing the same entity divides and then multiplies, leaving its scale as it
     * was. Null clears focus.
     */
    public void setFocusedEntity(Entity entity) {
        if (focused != null) {
            focused.setScale(focused.getScale() / FOCUS_SCALE);
        }
        focused = entity;
        if (focused != null) {
            focused.setScale(focused.getScale() * FOCUS_SCALE);
        }
    }

    /**
     * The back key; true when handled.
     */
    public boolean onBack() {
        return false;
    }

    private void move(int step) {
        int n = entities.size();
        int index = entities.indexOf(focused);
        for (int i = 1; i <= n; i++) {
            // The double modulo wraps both ways and keeps the index non-negative; with 4 entities,
            // index 0 and step -1 give ((0-1)%4+4)%4 = 3. Hidden entities are skipped, and if none
            // is shown focus stays where it was.
            Entity next = entities.get(((index + step * i) % n + n) % n);
            if (next.isShown()) {
                setFocusedEntity(next);
                return;
            }
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        if (paused) {
            return true;
        }
        switch (keycode) {
            case Input.Keys.DPAD_CENTER:
            case Input.Keys.ENTER:
                if (focused != null) {
                    focused.touchDown(0, focused.getCenterX(), focused.getCenterY());
                }
                return true;
            case Input.Keys.DPAD_LEFT:
            case Input.Keys.DPAD_RIGHT:
            case Input.Keys.DPAD_UP:
            case Input.Keys.DPAD_DOWN:
                // Arrow key downs are consumed here but only act on key up.
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean keyUp(int keycode) {
        if (paused) {
            return true;
        }
        switch (keycode) {
            case Input.Keys.DPAD_CENTER:
            case Input.Keys.ENTER:
                if (focused != null) {
                    focused.touchUp(0, focused.getCenterX(), focused.getCenterY());
                }
                return true;
            case Input.Keys.DPAD_LEFT:
            case Input.Keys.DPAD_UP:
                move(-1);
                return true;
            case Input.Keys.DPAD_RIGHT:
            case Input.Keys.DPAD_DOWN:
                move(1);
                return true;
            case Input.Keys.BACK:
            case Input.Keys.ESCAPE:
                return onBack();
            default:
                return false;
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Touches pass through unless paused, when they are swallowed.
        return paused;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return paused;
    }
}
