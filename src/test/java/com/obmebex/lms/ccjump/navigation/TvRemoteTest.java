/*
 * Checks the remote control on a build for a TV channel. tvHome marks the user agreement signed in
 * shared preferences, initializes the app, sets the channel and product code to the TV code, then
 * launches to the home screen. @After resets both statics. One test moves the focus with the d-pad
 * and opens the grade screen with ENTER. The other opens the pause dialog and closes it with BACK
 * without leaving the app.
 */
package com.obmebex.lms.ccjump.navigation;

import android.content.Context;

import ccjump.host.Host;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.lib.gdx.android.GameApplication;
import com.obmebex.lib.gdx.core.ProductCodes;
import com.obmebex.lms.ccjump.game.ui.dialog.pause.UiDialogPauseGame;
import com.obmebex.lms.ccjump.game.ui.grade.UiGradeGame;
import com.obmebex.lms.ccjump.game.ui.home.UiHomeGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.gdx.base.input.key.PausableStage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TvRemoteTest {

    /** The home screen of a build for a TV channel. */
    private static Host tvHome() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        // The agreement is stored as already signed, so launch goes straight to home without a
        // "tap agree" step.
        app.getSharedPreferences("user.agreement.activity", Context.MODE_PRIVATE)
                .edit().putBoolean("is.signed", true).commit();
        app.init(null);
        // The channel and product code are set before launch, so the app starts as a TV build.
        GdxConfig.channel = ProductCodes.CODE_XTV;
        GdxConfig.productCode = ProductCodes.CODE_XTV;
        Host host = new Host().launch();
        host.step("wait 3");
        return host;
    }

    @After
    public void resetChannel() {
        GdxConfig.channel = "";
        GdxConfig.productCode = "";
    }

    @Test
    public void theDpadMovesTheFocusOnHomeAndEnterOpensTheFocusedScreen() {
        Host host = tvHome();
        JadeWorld home = UiHomeGame.getInstance().getWorld();
        PausableStage stage = (PausableStage) home.getStage();
        // The focus starts on the start button.
        assertSame(home.findEntity("start"), stage.getFocusedEntity());

        // Two presses left move the focus to "choose", and two presses right bring it back to
        // "start".
        host.step("key DPAD_LEFT");
        host.step("key DPAD_LEFT");
        assertSame(home.findEntity("choose"), stage.getFocusedEntity());
        host.step("key DPAD_RIGHT");
        host.step("key DPAD_RIGHT");
        assertSame(home.findEntity("start"), stage.getFocusedEntity());

        host.step("key ENTER");
        host.step("wait 2");
        assertSame(UiGradeGame.getInstance(), GameManager.getInstance().getCurrentGame());
    }

    @Test
    public void backOnThePauseDialogClosesIt() {
        Host host = tvHome();
        // what the jump game does on its pause button
        GameManager.getInstance().pauseCurrent();
        UiDialogPauseGame.getInstance().launch();
        host.step("wait 2");

        host.step("key BACK");
        host.step("wait 1");
        assertFalse(GameManager.getInstance().getDialogs().contains(UiDialogPauseGame.getInstance()));
        assertSame(UiHomeGame.getInstance(), GameManager.getInstance().getCurrentGame());
        // BACK only closes the dialog. Home stays the current game, and the activity is not
        // finishing.
        assertFalse(host.getActivity().isFinishing());
    }
}
