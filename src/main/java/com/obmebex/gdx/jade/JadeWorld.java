package com.obmebex.gdx.jade;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.SpineAnimationData;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.widget.ButtonEntity;
import common.gdx.base.input.key.KeyInputListener;
import common.gdx.base.util.value.FloatHolder;
import core.gdx.base.audio.MusicAsset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The scene of a game: entities in a main, a top and a UI layer, built at init() from the game's
 * asset list; its own clock, tweens and delayed tasks (which stop while the world is paused);
 * touches and keys (a stage, when set, takes the input first); sounds and music.
 */
public class JadeWorld {

    private static boolean accessorsRegistered;

    protected JadeAsset asset;
    protected final float worldWidth;
    protected final float worldHeight;

    private final Layer mainLayer = new Layer();
    private final Layer topLayer = new Layer();
    private final Layer uiLayer = new Layer();
    private final List<Entity> registered = new ArrayList<>();
    private final List<Entity> layout = new ArrayList<>();
    private final TweenManager tweenManager = new TweenManager();
    private final List<Task> tasks = new ArrayList<>();
    private final List<KeyInputListener> keyListeners = new ArrayList<>();
    private final Entity[] pressed = new Entity[20];
    private ShapeRenderer shapeRenderer;
    private MusicAsset music;
    private InputProcessor stage;
    private float time;
    private boolean paused;
    private boolean inputEnabled = true;

    public JadeWorld(JadeAsset asset) {
        this(asset, 1200, 800);
    }

    public JadeWorld(JadeAsset asset, float width, float height) {
        this.asset = asset;
        this.worldWidth = width;
        this.worldHeight = height;
        for (Layer layer : new Layer[]{mainLayer, topLayer, uiLayer}) {
            layer.setWorld(this);
            layer.setSize(width, height);
        }
        registerAccessors();
    }

    /**
     * Registers the engine's tween accessors (entities and float holders) once.
     */
    public static void registerAccessors() {
        if (!accessorsRegistered) {
            Tween.registerAccessor(Entity.class, new Entity.Accessor());
            Tween.registerAccessor(FloatHolder.class, new FloatHolder.Accessor());
            accessorsRegistered = true;
        }
    }

    public JadeAsset getAsset() {
        return asset;
    }

    public JadeGame<?, ?> getGame() {
        return asset.getGame();
    }

    // --- life cycle ---

    public void onCreate() {
    }

    /**
     * Builds one entity for each placed entry of the asset list.
     */
    public void init() {
        for (JadeAssetInfo info : asset.getAssetInfos()) {
            if (!info.isPlaced()) {
                continue;
            }
            Entity entity;
            switch (info.Kind) {
                case "SPINE":
                    SpineAnimationData data = asset.getSpine(info.Name);
                    if (data == null) {
                        continue;
                    }
                    entity = new SpineAnimationEntity(data);
                    break;
                case "BUTTON":
                    entity = new ButtonEntity(asset.getTextureRegion(info.Name));
                    break;
                case "IMAGE":
                    entity = new SpriteEntity(asset.getTextureRegion(info.Name));
                    break;
                default:
                    entity = new Entity();
                    break;
            }
            entity.setName(info.Name);
            entity.setPosition(JadeAssetInfo.place(info.X, entity.getWidth()), JadeAssetInfo.place(info.Y, entity.getHeight()));
            layout.add(entity);
            addEntity(entity);
        }
    }

    public void onEnter() {
    }

    public void start() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        tweenManager.killAll();
        tasks.clear();
        if (music != null) {
            music.stop();
        }
        if (shapeRenderer != null) {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
    }

    /**
     * Re-reads outside state (purchases, downloads); worlds that show such state override it.
     */
    public void refresh() {
    }

    /**
     * Asked to leave (back key); by default the world leaves its game.
     */
    public void exit() {
        leave();
    }

    public void leave() {
        getGame().finish();
    }

    public void restart() {
        getGame().restart();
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

    public boolean isPlaying() {
        return !paused;
    }

    /**
     * Runs the transition between two games; the callback runs when it is over.
     */
    public void onTransition(JadeGame<?, ?> from, JadeGame<?, ?> to, Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    public void update(float delta) {
        if (paused) {
            return;
        }
        time += delta;
        tweenManager.update(delta);
        runTasks();
        for (Entity entity : getEntities()) {
            entity.update(delta);
        }
        uiLayer.update(delta);
    }

    /**
     * Draws the layers; the batch is begun by the caller.
     */
    public void render(Batch batch) {
        mainLayer.draw(batch);
        topLayer.draw(batch);
        uiLayer.draw(batch);
    }

    // --- entities ---

    public Layer getMainLayer() {
        return mainLayer;
    }

    public Layer getTopLayer() {
        return topLayer;
    }

    public Layer getUiLayer() {
        return uiLayer;
    }

    public void addEntity(Entity entity) {
        mainLayer.addChild(entity);
    }

    public void removeEntity(Entity entity) {
        if (entity != null && entity.getParent() != null) {
            entity.getParent().removeChild(entity);
        }
    }

    public void add(Entity entity) {
        addEntity(entity);
    }

    public void remove(Entity entity) {
        removeEntity(entity);
    }

    public void attach(Entity entity) {
        uiLayer.addChild(entity);
    }

    public void detach(Entity entity) {
        removeEntity(entity);
    }

    /**
     * Keeps an entity known to the world (updated, found by name) wherever it is drawn.
     */
    public void registerEntity(Entity entity) {
        if (!registered.contains(entity)) {
            registered.add(entity);
        }
    }

    /**
     * Entities of the main and top layers, in the order added.
     */
    public Collection<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(mainLayer.getChildren());
        all.addAll(topLayer.getChildren());
        return all;
    }

    public Entity findEntity(String name) {
        return getEntity(name, 0);
    }

    /**
     * The index-th entity carrying the name: of the layout built from the asset list (whether or
     * not it is still in the scene), else of the scene in the order added.
     */
    public Entity getEntity(String name, int index) {
        int n = 0;
        for (Entity entity : layout) {
            if (name.equals(entity.getName()) && n++ == index) {
                return entity;
            }
        }
        n = 0;
        List<Entity> all = new ArrayList<>(getEntities());
        all.addAll(uiLayer.getChildren());
        all.addAll(registered);
        for (Entity entity : all) {
            if (name.equals(entity.getName()) && n++ == index) {
                return entity;
            }
        }
        return null;
    }

    public Entity findIndexedEntity(String name, int index) {
        return getEntity(name, index);
    }

    public void updateLayout() {
    }

    // --- size ---

    public float getWorldWidth() {
        return worldWidth;
    }

    public float getWorldHeight() {
        return worldHeight;
    }

    public float getWidth() {
        return worldWidth;
    }

    public float getHeight() {
        return worldHeight;
    }

    /**
     * How far the design space is inset from the screen edge; the viewport keeps the whole design
     * space visible, so nothing is cut off.
     */
    public float getOffsetX() {
        return 0;
    }

    public float getOffsetY() {
        return 0;
    }

    // --- time, tweens, tasks ---

    public float getTime() {
        return time;
    }

    public TweenManager getTweenManager() {
        return tweenManager;
    }

    public ShapeRenderer getShapeRenderer() {
        if (shapeRenderer == null) {
            shapeRenderer = new ShapeRenderer();
        }
        if (GameLauncher.getInstance() != null && GameLauncher.getInstance().getViewport() != null) {
            shapeRenderer.setProjectionMatrix(GameLauncher.getInstance().getViewport().getCamera().combined);
        }
        return shapeRenderer;
    }

    public void runDelayed(Runnable runnable, float delay) {
        tasks.add(new Task(runnable, time + delay, 0));
    }

    public void runLater(Runnable runnable, float delay) {
        runDelayed(runnable, delay);
    }

    public void runLater(final Timer.Task task, float delay) {
        schedule(task, delay);
    }

    public void schedule(final Timer.Task task, float delay) {
        runDelayed(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        }, delay);
    }

    /**
     * Runs the runnable after the delay, then every interval until the world ends.
     */
    public void runRepeated(Runnable runnable, float delay, float interval) {
        tasks.add(new Task(runnable, time + delay, interval));
    }

    private void runTasks() {
        List<Task> due = new ArrayList<>();
        for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
            Task task = it.next();
            if (task.at <= time) {
                due.add(task);
                if (task.interval > 0) {
                    task.at += task.interval;
                } else {
                    it.remove();
                }
            }
        }
        for (Task task : due) {
            task.runnable.run();
        }
    }

    private static class Task {
        final Runnable runnable;
        float at;
        final float interval;

        Task(Runnable runnable, float at, float interval) {
            this.runnable = runnable;
            this.at = at;
            this.interval = interval;
        }
    }

    // --- sound ---

    public void loadSound(String name) {
        asset.getSound(name);
    }

    public void playSound(String name) {
        Sound sound = asset.getSound(name);
        if (sound != null) {
            sound.play();
        }
    }

    public void playMusic(String name, Runnable onComplete, boolean loop, float volume) {
        if (music != null) {
            music.stop();
        }
        music = asset.getMusic(name);
        if (music != null) {
            music.setLooping(loop);
            music.setVolume(volume);
            music.play();
        }
    }

    // --- input ---

    public void addKeyListener(KeyInputListener listener) {
        keyListeners.add(listener);
    }

    /**
     * A stage (focus navigation) that receives keys and touches before the world.
     */
    public void setStage(InputProcessor stage) {
        this.stage = stage;
    }

    public InputProcessor getStage() {
        return stage;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    public boolean keyDown(int keycode) {
        if (stage != null && stage.keyDown(keycode)) {
            return true;
        }
        for (KeyInputListener listener : new ArrayList<>(keyListeners)) {
            if (listener.keyDown(keycode)) {
                return true;
            }
        }
        return false;
    }

    public boolean keyUp(int keycode) {
        if (stage != null && stage.keyUp(keycode)) {
            return true;
        }
        for (KeyInputListener listener : new ArrayList<>(keyListeners)) {
            if (listener.keyUp(keycode)) {
                return true;
            }
        }
        return false;
    }

    public boolean keyTyped(char character) {
        for (KeyInputListener listener : new ArrayList<>(keyListeners)) {
            if (listener.keyTyped(character)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A touch at a design-space point goes to the topmost shown entity with listeners there.
     */
    public boolean touchDown(float x, float y, int pointer) {
        if (!inputEnabled || pointer >= pressed.length) {
            return false;
        }
        onTap(1, x, y);
        Entity target = uiLayer.findTouchTarget(x, y);
        if (target == null) {
            target = topLayer.findTouchTarget(x, y);
        }
        if (target == null) {
            target = mainLayer.findTouchTarget(x, y);
        }
        pressed[pointer] = target;
        if (target != null) {
            target.touchDown(pointer, x, y);
            return true;
        }
        return false;
    }

    public boolean touchUp(float x, float y, int pointer) {
        if (inputEnabled && pointer < pressed.length) {
            onTap(3, x, y);
        }
        if (pointer >= pressed.length || pressed[pointer] == null) {
            return false;
        }
        Entity target = pressed[pointer];
        pressed[pointer] = null;
        if (!inputEnabled) {
            return false;
        }
        target.touchUp(pointer, x, y);
        return true;
    }

    /**
     * A layer of entities covering the world.
     */
    public static class Layer extends Entity {
        public void addEntity(Entity entity) {
            addChild(entity);
        }

        public void add(Entity entity) {
            addChild(entity);
        }

        public void remove(Entity entity) {
            removeChild(entity);
        }

        public List<Entity> getEntities() {
            return getChildren();
        }
    }

    /**
     * Every press (action 1) and release (action 3) on the world while input is on, in design
     * space, before it reaches the entity under it.
     */
    public void onTap(int action, float x, float y) {
    }
}
