package com.obmebex.lms.ccjump.game.object.math.jump;

import android.content.Intent;

import ccjump.host.Host;

import com.obmebex.lms.ccjump.android.LmsCcjumpActivity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.lms.ccjump.data.SaveManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import common.base.gdx.input.InputManager;

/**
 * Starts the math jump game as an intent does, through the app's activity and launcher, and runs
 * it in steps of 1/60 s of game time; hands it touches and keys as the input manager gets them
 * from the device.
 */
class JumpGameHost {

    static final float FRAME = 1 / 60f;

    private final Host app = new Host();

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
        RuntimeEnvironment.getApplication().getSharedPreferences("user.agreement.activity", 0).edit()
                .putBoolean("is.signed", true).commit();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LmsCcjumpActivity.class)
                .putExtra("bundle_game_type", AssetInfo.TYPE)
                .putExtra("bundle_game_arguments", new String[] {gradeKey, subject}));
        game = ObjectMathJumpGame.getInstance();
        frame();
        return this;
    }

    ObjectMathJumpWorld world() {
        return game.getWorld();
    }

    /**
     * One frame of the app: the device's queued work, then the game advances 1/60 s.
     */
    void frame() {
        app.frames(1);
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
