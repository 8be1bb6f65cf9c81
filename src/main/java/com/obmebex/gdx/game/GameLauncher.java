package com.obmebex.gdx.game;

import android.app.Activity;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;
import common.base.gdx.input.InputManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The libGDX application listener: holds the stack of running games, draws the top one (and the
 * dialogs over it) in the design space. Games launched before libGDX calls create() wait for it.
 */
public class GameLauncher implements ApplicationListener {

    private static GameLauncher instance;

    private Activity activity;
    private final List<JadeGame<?, ?>> games = new ArrayList<>();
    private SpriteBatch batch;
    private Viewport viewport;
    private boolean created;
    private boolean destroyed;

    public GameLauncher() {
        instance = this;
    }

    /**
     * @return the launcher constructed last
     */
    public static GameLauncher getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Registers the tween accessors of the engine's types; the launcher calls it once Gdx.app is set.
     */
    public void initAssets() {
        JadeWorld.registerAccessors();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public int getGameCount() {
        return games.size();
    }

    public JadeGame<?, ?> getGame(int index) {
        return games.get(index);
    }

    public JadeGame<?, ?> getCurrentGame() {
        return games.isEmpty() ? null : games.get(games.size() - 1);
    }

    /**
     * Puts a game on top of the stack; it is created and entered now, or at create() when the GL
     * context is not there yet.
     */
    public void launch(JadeGame<?, ?> game) {
        JadeGame<?, ?> previous = getCurrentGame();
        if (previous == game) {
            return;
        }
        if (previous != null && previous.isCreated()) {
            previous.pause();
        }
        games.remove(game);
        games.add(game);
        if (created) {
            enter(previous, game);
        }
    }

    /**
     * Removes a game from the stack and disposes it; the game below comes back.
     */
    public void finish(JadeGame<?, ?> game) {
        boolean wasCurrent = getCurrentGame() == game;
        games.remove(game);
        game.dispose();
        JadeGame<?, ?> next = getCurrentGame();
        if (wasCurrent && next != null && created) {
            enter(game, next);
        }
    }

    public void clearGames() {
        GameManager.getInstance().clearDialogs();
        for (int i = games.size() - 1; i >= 0; i--) {
            games.get(i).dispose();
        }
        games.clear();
    }

    public void quit() {
        clearGames();
        if (Gdx.app != null) {
            Gdx.app.exit();
        }
    }

    private void enter(JadeGame<?, ?> from, JadeGame<?, ?> game) {
        if (!game.isCreated()) {
            game.create();
        }
        game.enter();
        game.getWorld().onTransition(from, game, null);
    }

    /**
     * Turns screen coordinates into design-space coordinates.
     */
    public Vector2 unproject(float screenX, float screenY) {
        Vector2 v = new Vector2(screenX, screenY);
        return viewport == null ? v : viewport.unproject(v);
    }

    public Vector2 project(Vector2 world) {
        return viewport == null ? world.cpy() : viewport.project(world.cpy());
    }

    public Viewport getViewport() {
        return viewport;
    }

    @Override
    public void create() {
        batch = new SpriteBatch();
        viewport = new FitViewport(GdxConfig.width, GdxConfig.height);
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        Gdx.input.setInputProcessor(InputManager.getInstance());
        // The games handle the back key; the activity does not act on it a second time.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        created = true;
        JadeGame<?, ?> game = getCurrentGame();
        if (game != null) {
            enter(null, game);
        }
    }

    @Override
    public void resize(int width, int height) {
        if (viewport != null) {
            viewport.update(width, height, true);
        }
    }

    @Override
    public void render() {
        float delta = Math.min(Gdx.graphics.getDeltaTime(), 0.1f);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        JadeGame<?, ?> game = getCurrentGame();
        if (game == null || !game.isCreated()) {
            return;
        }
        game.update(delta);
        for (JadeGame<?, ?> dialog : GameManager.getInstance().getDialogs()) {
            dialog.update(delta);
        }
        viewport.apply();
        batch.setProjectionMatrix(viewport.getCamera().combined);
        batch.begin();
        game = getCurrentGame();
        if (game != null && game.isCreated()) {
            game.render(batch);
        }
        for (JadeGame<?, ?> dialog : GameManager.getInstance().getDialogs()) {
            dialog.render(batch);
        }
        batch.end();
    }

    @Override
    public void pause() {
        JadeGame<?, ?> game = getCurrentGame();
        if (game != null && game.isCreated()) {
            game.pause();
        }
    }

    @Override
    public void resume() {
        JadeGame<?, ?> game = getCurrentGame();
        if (game != null && game.isCreated()) {
            game.resume();
        }
    }

    @Override
    public void dispose() {
        destroy();
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        clearGames();
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
        created = false;
    }
}
