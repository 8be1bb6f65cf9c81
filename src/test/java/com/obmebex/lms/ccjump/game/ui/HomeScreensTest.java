/*
 * Drives the real app through the Host harness with scripted steps ("touch x y", "key NAME", "wait
 * s"). After each step it checks which game or dialog is current, what arguments it got and what
 * the save holds. @Before clears the save and the weakly held dialogs, launches the app, taps
 * agree and waits for the home screen. @After takes the activity through pause, stop and destroy.
 * The tests cover the start button, the grade chooser, the back key, a saved grade across a
 * relaunch, billing sending the player to the login, a paid subject starting the jump game, and
 * the pause and restart dialogs.
 */
package com.obmebex.lms.ccjump.game.ui;

import ccjump.host.Host;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.lib.payment.view.login.AlipayPaymentLoginActivity;
import com.obmebex.lms.ccjump.data.LevelRecord;
import com.obmebex.lms.ccjump.game.ui.dialog.pause.UiDialogPauseGame;
import com.obmebex.lms.ccjump.game.ui.dialog.restart.UiDialogRestartGame;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.ccjump.data.GameConstants;
import com.obmebex.lms.ccjump.data.SaveManager;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpGame;
import com.obmebex.lms.ccjump.game.ui.dialog.select.UiDialogSelectGame;
import com.obmebex.lms.ccjump.game.ui.grade.UiGradeGame;
import com.obmebex.lms.ccjump.game.ui.home.UiHomeGame;
import com.obmebex.lib.payment.PaymentTestEnv;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The home screen, the grade chooser and the subject screen, driven through the app as it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    private Host host;

    @Before
    public void startAtHome() throws ReflectiveOperationException {
        // A fresh process: no saved data read yet, no libGDX application of an earlier test.
        SaveManager.INSTANCE = null;
        // Nor a dialog of an earlier test: the grade chooser and the restart dialog are held
        // weakly and keep the saved data they were built with, so whether an earlier test's one
        // came back would depend on when the garbage collector last ran.
        forget(UiDialogSelectGame.class);
        // The static field named instance of each dialog is set to null by reflection.
        forget(UiDialogRestartGame.class);
        // The user agreement is tapped first, and 2.5 s is the time allowed to reach home.
        host = new Host().launch();
        host.step("tap agree");
        host.step("wait 2.5");
        assertSame(UiHomeGame.getInstance(), current());
    }

    @After
    public void close() {
        // The activity is taken through Android's teardown in its usual order.
        host.getController().pause().stop().destroy();
    }

    /**
     * The field is static, so set takes null as its target object.
     */
    private static void forget(Class<?> dialog) throws ReflectiveOperationException {
        Field instance = dialog.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static JadeGame<?, ?> current() {
        return GameManager.getInstance().getCurrentGame();
    }

    @Test
    public void startButtonOpensTheSubjectScreenWithGrade1aAndBackReturnsHome() {
        // 600, 643 is the start button.
        host.step("touch 600 643");
        host.step("wait 1.5");
        assertSame(UiGradeGame.getInstance(), current());
        // The grade is passed to the subject screen as its only argument, and the same grade is
        // saved.
        assertArrayEquals(new String[]{"1a"}, current().getArgs());
        assertEquals("1a", SaveManager.getInstance().getData().getGradeName());

        host.step("key BACK");
        host.step("wait 1.5");
        assertSame(UiHomeGame.getInstance(), current());
    }

    @Test
    public void backAtHomeLeavesTheApp() {
        host.step("key BACK");
        host.step("wait 1");
        // BACK on the home screen finishes the activity instead of opening another screen.
        assertTrue(host.getActivity().isFinishing());
    }

    @Test
    public void theSavedGradeSurvivesARestartOfTheActivity() {
        host.step("touch 600 643");
        host.step("wait 1.5");
        // The first activity is torn down and the save instance is dropped, so the grade seen
        // after the relaunch must come from what was stored.
        host.getController().pause().stop().destroy();
        SaveManager.INSTANCE = null;
        host = new Host().launch();
        // There is no "tap agree" step here, as the relaunch goes straight to home.
        host.step("wait 2.5");
        assertSame(UiHomeGame.getInstance(), current());
        assertEquals("1a", SaveManager.getInstance().getData().getGradeName());
    }

    @Test
    public void aClickInTheGradeChooserSavesAtOnceAndCancelReportsToHome() {
        // 971, 446 opens the grade chooser as the top dialog.
        host.step("touch 971 446");
        host.step("wait 1");
        assertSame(UiDialogSelectGame.getInstance(), GameManager.getInstance().getTopDialog());

        // 420, 500 is an entry of the chooser, and it is saved as soon as it is clicked.
        host.step("touch 420 500");
        host.step("wait 0.5");
        // The grade names are hidden in this build (GameConstants.EMPTY_NAMES), so the entry saves
        // the name it carries.
        assertEquals(GameConstants.EMPTY_NAMES[0], SaveManager.getInstance().getData().getGradeName());

        // 1000, 150 cancels the chooser, and the home world plays again.
        host.step("touch 1000 150");
        host.step("wait 0.5");
        assertNull(GameManager.getInstance().getTopDialog());
        assertTrue(UiHomeGame.getInstance().getWorld().isPlaying());
    }

    @Test
    public void theArrowBouncesWhileNoGradeIsChosenAndTheStartButtonPulsesOnceOneIs() {
        Entity arrow = UiHomeGame.getInstance().getWorld().findEntity("arrow");
        Entity start = UiHomeGame.getInstance().getWorld().findEntity("start");
        assertTrue(arrow.isShown());
        float y = arrow.getY();
        // After 5.3 s of bouncing, the arrow stands above where it started.
        host.step("wait 5.3");
        assertTrue(arrow.getY() > y);

        // A grade is chosen and the chooser is cancelled, which makes the start button pulse, so
        // its scale goes above 1.
        host.step("touch 971 446");
        host.step("wait 1");
        host.step("touch 420 500");
        host.step("wait 0.5");
        host.step("touch 1000 150");
        host.step("wait 0.3");
        assertTrue(start.getScale() > 1);
    }

    @Test
    public void backInTheGradeChooserHidesItAndTheStartButtonKeepsTheChoice() {
        host.step("touch 971 446");
        host.step("wait 1");
        host.step("touch 420 500");
        host.step("wait 0.5");
        // BACK hides the chooser without any wait.
        host.step("key BACK");
        assertNull(GameManager.getInstance().getTopDialog());
        // The start button passes the grade clicked in the chooser, not the default "1a".
        host.step("touch 600 643");
        host.step("wait 1.5");
        assertArrayEquals(new String[]{GameConstants.EMPTY_NAMES[0]}, current().getArgs());
    }

    @Test
    public void aSubjectTileWithBillingUnpaidOpensTheLogin() {
        host.step("touch 600 643");
        host.step("wait 3");
        // 195, 380 is a subject tile. While it is unpaid, the login activity opens over the
        // subject screen.
        host.step("touch 195 380");
        host.step("wait 0.5");
        assertSame(UiGradeGame.getInstance(), current());
        // host.screen() is the message shown if the assertion fails.
        assertTrue(host.screen(), host.getActivity() instanceof AlipayPaymentLoginActivity);
    }

    @Test
    public void theAccountButtonLoggedOutRestoresPurchasesThroughTheLogin() {
        // 168, 785 is the account button.
        host.step("touch 168 785");
        host.step("wait 1");
        assertTrue(host.screen(), host.getActivity() instanceof AlipayPaymentLoginActivity);
    }

    @Test
    public void aPaidSubjectTileStartsTheJumpGameWithGradeAndSubject() {
        // Math is paid for first, so its tile starts the game instead of the login.
        payFor("13800138000", "math");
        // The grade the chooser saves (its names are hidden in this build) is the one the jump
        // game has questions for.
        host.step("touch 971 446");
        host.step("wait 1");
        host.step("touch 420 500");
        host.step("wait 0.5");
        host.step("touch 1000 150");
        host.step("wait 0.5");
        host.step("touch 600 643");
        host.step("wait 3");
        assertArrayEquals(new String[]{GameConstants.EMPTY_NAMES[0]}, current().getArgs());
        // 465, 380 is the math tile. The jump game gets the grade and the subject as its two
        // arguments.
        host.step("touch 465 380");
        host.step("wait 1.5");
        assertTrue(host.screen(), current() instanceof ObjectMathJumpGame);
        assertArrayEquals(new String[]{GameConstants.EMPTY_NAMES[0], "math"}, current().getArgs());
    }

    /**
     * Starts the jump game directly with the chooser's grade and math, skipping the screens before
     * it.
     */
    private void startJumpGame() {
        ObjectMathJumpGame game = ObjectMathJumpGame.getInstance();
        game.setArguments(new String[]{GameConstants.EMPTY_NAMES[0], "math"});
        GameManager.getInstance().startGame(game);
        host.step("wait 1.5");
        assertSame(game, current());
    }

    @Test
    public void thePauseDialogPlaysReplaysAndGoesHome() {
        startJumpGame();
        JadeWorld world = current().getWorld();
        // BACK in the game opens the pause dialog and pauses the world.
        host.step("key BACK");
        host.step("wait 1.5");
        assertSame(host.screen(), UiDialogPauseGame.getInstance(), GameManager.getInstance().getTopDialog());
        assertTrue(world.isPaused());
        // 420, 400 resumes the game in the same world.
        host.step("touch 420 400");
        assertNull(GameManager.getInstance().getTopDialog());
        assertTrue(world.isPlaying());

        host.step("key BACK");
        host.step("wait 1.5");
        // 600, 400 replays, which builds a new world.
        host.step("touch 600 400");
        assertNull(GameManager.getInstance().getTopDialog());
        assertNotSame(world, current().getWorld());

        host.step("key BACK");
        host.step("wait 1.5");
        // 780, 400 goes to the home screen.
        host.step("touch 780 400");
        host.step("wait 1.5");
        assertSame(UiHomeGame.getInstance(), current());
    }

    @Test
    public void theRestartDialogShowsTheScoresReplaysAndBackDismisses() {
        startJumpGame();
        // Two records, with levels 12 and 7, are added in that order.
        for (int level : new int[]{12, 7}) {
            LevelRecord record = new LevelRecord();
            record.level = level;
            SaveManager.getInstance().getData().addOutputInfo(record);
        }
        UiDialogRestartGame.getInstance().show();
        host.step("wait 1");
        JadeWorld dialog = UiDialogRestartGame.getInstance().getWorld();
        // Index 0 is the ones digit and index 1 the tens. The top score reads 12 from the first
        // record, and the current score reads 07 from the last one.
        assertEquals("tnumber1", region(dialog.findIndexedEntity("top", 1)));
        assertEquals("tnumber2", region(dialog.findIndexedEntity("top", 0)));
        assertEquals("current0", region(dialog.findIndexedEntity("current", 1)));
        assertEquals("current7", region(dialog.findIndexedEntity("current", 0)));

        JadeWorld world = current().getWorld();
        // 500, 230 replays: the dialog closes and the game gets a new world.
        host.step("touch 500 230");
        host.step("wait 0.5");
        assertNull(GameManager.getInstance().getTopDialog());
        assertNotSame(world, current().getWorld());

        UiDialogRestartGame.getInstance().show();
        host.step("wait 1");
        // BACK closes the restart dialog without leaving the game.
        host.step("key BACK");
        assertNull(GameManager.getInstance().getTopDialog());

        UiDialogRestartGame.getInstance().show();
        host.step("wait 1");
        // 700, 230 is the home button.
        host.step("touch 700 230");
        host.step("wait 1.5");
        assertSame(UiHomeGame.getInstance(), current());
    }

    private static String region(Entity entity) {
        // The region name shows which digit image an entity was given.
        return ((TextureAtlas.AtlasRegion) ((SpriteEntity) entity).getTextureRegion()).name;
    }

    /**
     * Billing set paid, in the test only: the user logs in by SMS code and the server records the
     * product as bought; the app then syncs its catalogue.
     */
    private void payFor(String phone, String product) {
        // The phone number logs in against the harness's server, the product is marked bought
        // there, and the sync then brings the app's catalogue up to date.
        PaymentTestEnv.login(Host.server(), phone);
        Host.server().setPaid(phone, product);
        PaymentTestEnv.sync();
    }
}
