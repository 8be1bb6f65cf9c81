package com.obmebex.gdx.jade;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.GameManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A game: one asset set and one world built from it. The engine creates both from the generic
 * arguments once the GL context exists.
 *
 * @param <W> the world class, with a constructor taking the asset
 * @param <A> the asset class, with a constructor taking the game
 */
public abstract class JadeGame<W extends JadeWorld, A extends JadeAsset> {

    protected W world;
    protected A asset;
    private String[] arguments;
    private boolean created;

    /**
     * The asset type names the AssetInfo that lists this game's assets.
     */
    public abstract String getAssetType();

    public String getGameName() {
        return getAssetType();
    }

    public String[] getArgs() {
        return arguments;
    }

    public void setArguments(String[] arguments) {
        this.arguments = arguments;
    }

    public W getWorld() {
        return world;
    }

    public A getAsset() {
        return asset;
    }

    public boolean isCreated() {
        return created;
    }

    /**
     * True while this game is the one on screen.
     */
    public boolean isActive() {
        return created && GameManager.getInstance().getCurrentGame() == this;
    }

    /**
     * Loads the assets and builds the world.
     */
    public void create() {
        asset = newAsset();
        asset.loadAssets();
        world = newWorld(asset);
        world.onCreate();
        world.init();
        created = true;
    }

    /**
     * Called each time the game comes to the screen (after create, and when a game above it ends).
     */
    public void enter() {
        world.onEnter();
        world.start();
        world.onResume();
    }

    public void update(float delta) {
        world.update(delta);
    }

    public void render(Batch batch) {
        world.render(batch);
    }

    public void pause() {
        if (world != null) {
            world.onPause();
        }
    }

    public void resume() {
        if (world != null) {
            world.onResume();
        }
    }

    /**
     * Re-reads state that may have changed outside the game (purchases, downloads).
     */
    public void refresh() {
        if (world != null) {
            world.refresh();
        }
    }

    /**
     * A signal from the platform that orders were synchronised: locks are checked again.
     */
    public void ping() {
        refresh();
    }

    /**
     * Builds the world again from the loaded assets.
     */
    public void restart() {
        if (!created) {
            return;
        }
        world.onDestroy();
        world = newWorld(asset);
        world.onCreate();
        world.init();
        enter();
    }

    /**
     * Ends this game; the one below it comes back.
     */
    public void finish() {
        GameLauncher.getInstance().finish(this);
    }

    /**
     * Leaves the application.
     */
    public void quit() {
        GameLauncher.getInstance().quit();
    }

    public void dispose() {
        if (world != null) {
            world.onDestroy();
        }
        if (asset != null) {
            asset.dispose();
        }
        world = null;
        asset = null;
        created = false;
    }

    @SuppressWarnings("unchecked")
    protected A newAsset() {
        try {
            Constructor<?> ctor = typeArgument(1).getConstructor(JadeGame.class);
            return (A) ctor.newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the asset of " + getClass().getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    protected W newWorld(A asset) {
        try {
            for (Constructor<?> ctor : typeArgument(0).getConstructors()) {
                if (ctor.getParameterCount() == 1 && ctor.getParameterTypes()[0].isInstance(asset)) {
                    return (W) ctor.newInstance(asset);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the world of " + getClass().getName(), e);
        }
        throw new IllegalStateException("no world constructor for " + getClass().getName());
    }

    private Class<?> typeArgument(int index) {
        for (Class<?> c = getClass(); c != JadeGame.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
        }
        throw new IllegalStateException("no type argument on " + getClass().getName());
    }
}
