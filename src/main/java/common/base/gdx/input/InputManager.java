/*
 * Routes libGDX input to one JadeWorld, chosen afresh for each event by target(). That is the top
 * dialog's world while a dialog is up, else the current game's world, and none while that game
 * isn't created. Key events go straight to the world. Touches are offered to the world's stage
 * first, if it has one. Only when the stage declines are they unprojected through GameLauncher
 * into design space and given to the world.
 */
package common.base.gdx.input;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;

/**
 * The input processor of the application: keys and touches go to the world of the top dialog,
 * else of the current game. Touches are turned into design-space points and wait while a
 * transition runs.
 */
public class InputManager extends InputAdapter {

    private static final InputManager INSTANCE = new InputManager();

    public static InputManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every event, so a dialog opening or closing takes effect on the very next key
     * or touch; a null result makes each handler report the event as unhandled.
     */
    private JadeWorld target() {
        JadeGame<?, ?> game = GameManager.getInstance().getTopDialog();
        if (game == null) {
            game = GameManager.getInstance().getCurrentGame();
        }
        return game == null || !game.isCreated() ? null : game.getWorld();
    }

    @Override
    public boolean keyDown(int keycode) {
        JadeWorld world = target();
        return world != null && world.keyDown(keycode);
    }

    @Override
    public boolean keyUp(int keycode) {
        JadeWorld world = target();
        return world != null && world.keyUp(keycode);
    }

    @Override
    public boolean keyTyped(char character) {
        JadeWorld world = target();
        return world != null && world.keyTyped(character);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        JadeWorld world = target();
        // Presses are dropped while GameManager reports busy. touchUp has no such check, so a
        // release still reaches the world.
        if (world == null || GameManager.getInstance().isBusy()) {
            return false;
        }
        if (world.getStage() != null && world.getStage().touchDown(screenX, screenY, pointer, button)) {
            return true;
        }
        Vector2 p = GameLauncher.getInstance().unproject(screenX, screenY);
        return world.touchDown(p.x, p.y, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        JadeWorld world = target();
        if (world == null) {
            return false;
        }
        if (world.getStage() != null && world.getStage().touchUp(screenX, screenY, pointer, button)) {
            return true;
        }
        Vector2 p = GameLauncher.getInstance().unproject(screenX, screenY);
        return world.touchUp(p.x, p.y, pointer);
    }
}
