package com.obmebex.lms.ccjump.game.object.math.jump;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.lms.ccjump.bundle.BundleConfig;
import com.obmebex.lms.ccjump.data.SaveManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import common.base.gdx.input.InputManager;

/**
 * Runs the math jump game on the engine's launcher under Robolectric, in steps of 1/60 s of game
 * time, and hands it touches and keys as the input manager gets them from the device.
 */
class JumpGameHost {

    static final float FRAME = 1 / 60f;

    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) ->
                    method.getReturnType() == String.class ? "OpenGL ES 2.0" : null);

    /**
     * The libGDX application of the test: the engine's launcher and nothing else.
     */
    public static class LauncherActivity extends AndroidApplication {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            GameLauncher launcher = new GameLauncher();
            launcher.setActivity(this);
            initialize(launcher, new AndroidApplicationConfiguration());
        }
    }

    ObjectMathJumpGame game;

    /**
     * Starts the game with the grade key and subject the grade screen passes.
     */
    JumpGameHost start(String gradeKey, String subject) throws ReflectiveOperationException {
        // Each test starts as a fresh app would: no game instance and no saved data yet.
        Field instance = ObjectMathJumpGame.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SaveManager.INSTANCE = null;
        GameManager.getInstance().clearDialogs();
        // Stand-in for the device's media player: every audio file plays for 0.3 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        graphics.onSurfaceCreated(GL, null);
        graphics.onSurfaceChanged(GL, 1200, 800);
        GameLauncher.getInstance().initAssets();
        // What the app's launcher registers: the packaged assets reach local storage.
        JadeAsset.bundle = new BundleConfig();
        game = ObjectMathJumpGame.getInstance();
        game.setArguments(new String[] {gradeKey, subject});
        GameLauncher.getInstance().launch(game);
        frame();
        return this;
    }

    /**
     * Ends the app: the launcher lets go of its games and GL objects.
     */
    void stop() {
        GameLauncher.getInstance().destroy();
    }

    ObjectMathJumpWorld world() {
        return game.getWorld();
    }

    /**
     * One frame: the device's queued work, then the game advances 1/60 s.
     */
    void frame() {
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        ((AndroidGraphics) Gdx.graphics).onDrawFrame(GL);
        GameLauncher.getInstance().getCurrentGame().update(FRAME);
    }

    void run(float seconds) {
        for (int i = 0; i < Math.round(seconds / FRAME); i++) {
            frame();
        }
    }

    /**
     * Runs frames until the world takes input again (the actor stands on a block), at most the
     * given seconds; true if it does.
     */
    boolean runUntilInput(float seconds) {
        for (int i = 0; i < Math.round(seconds / FRAME); i++) {
            frame();
            if (world().isInputEnabled() && !world().getBlockManager().getActor().isJumping()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Presses the screen centre, holds it for the given seconds and lets go.
     */
    void pressFor(float seconds) {
        InputManager.getInstance().touchDown(600, 400, 0, 0);
        run(seconds);
        InputManager.getInstance().touchUp(600, 400, 0, 0);
        frame();
    }

    void keyFor(int keycode, float seconds) {
        InputManager.getInstance().keyDown(keycode);
        run(seconds);
        InputManager.getInstance().keyUp(keycode);
        frame();
    }
}
