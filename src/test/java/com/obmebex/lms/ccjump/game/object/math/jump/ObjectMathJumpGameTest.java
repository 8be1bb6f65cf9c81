/*
 * Plays the jump game end to end through JumpGameHost: a press held for a computed time jumps onto
 * a chosen block. The tests then check the level, the number of blocks, the plan type, the open
 * dialogs and the saved records. holdFor turns the distance from block 0 to a target block into a
 * hold time, using the same SWIPE_SCALE the plan divides by. Further tests cover the restart
 * dialog's home button, a replay, a landing back on the start block and the jump key.
 */
package com.obmebex.lms.ccjump.game.object.math.jump;

import com.obmebex.lms.ccjump.game.object.math.jump.block.JumpConstants;
import com.obmebex.lms.ccjump.game.object.math.jump.block.BlockInfo;

import com.badlogic.gdx.Input;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.lms.ccjump.GameConfig;
import com.obmebex.lms.ccjump.data.PersistentData;
import com.obmebex.lms.ccjump.data.SaveManager;
import com.obmebex.lms.ccjump.game.ui.dialog.restart.UiDialogRestartGame;
import com.obmebex.lms.ccjump.game.ui.home.UiHomeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.base.gdx.input.InputManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ObjectMathJumpGameTest {

    private final JumpGameHost host = new JumpGameHost();

    /**
     * The hold, in seconds, that carries the actor from block 0 onto the block of the given index.
     */
    private static float holdFor(JumpGameHost host, int index) {
        BlockInfo target = host.world().getGameState().getBlockSpec(index);
        BlockInfo start = host.world().getGameState().getBlockSpec(0);
        // The hold is the gap in distance divided by SWIPE_SCALE, so it carries the actor exactly
        // onto the target block.
        return (target.distance - start.distance) / JumpConstants.SWIPE_SCALE;
    }

    @Test
    public void rightAnswerScoresOneAndBuildsTheNextRound() throws Exception {
        // "1a" is the grade the start button passes while none is chosen
        host.start("1a", "math");
        assertTrue(host.runUntilInput(10));
        // The highlight index is 1 or 2 and names the block that holds the right answer.
        int right = host.world().getGameState().getHighlightIndex();

        host.pressFor(holdFor(host, right));
        assertTrue(host.runUntilInput(10));

        assertEquals(1, host.world().getGameState().getLevel());
        // A right answer raises the level to 1, and the next round again has three blocks.
        assertEquals(3, host.world().getBlockManager().getBlocks().size());
    }

    @Test
    public void wrongAnswerEndsWithTheRestartDialog() throws Exception {
        host.start("", "english");
        assertTrue(host.runUntilInput(10));
        // 3 minus the index gives the other block: a highlight of 1 gives 2, and a highlight of 2
        // gives 1.
        int wrong = 3 - host.world().getGameState().getHighlightIndex();

        host.pressFor(holdFor(host, wrong));
        host.run(3);

        assertEquals(JumpConstants.PLAN_TYPE_WRONG_BLOCK, host.world().getGameState().getPlan().type);
        assertTrue(GameManager.getInstance().getDialogs().contains(UiDialogRestartGame.getInstance()));
    }

    @Test
    public void missAfterARightAnswerEndsTheGameAndSavesTheScore() throws Exception {
        host.start("", "chinese");
        assertTrue(host.runUntilInput(10));
        host.pressFor(holdFor(host, host.world().getGameState().getHighlightIndex()));
        assertTrue(host.runUntilInput(10));

        // A 1.9 s hold goes past the blocks, so the jump misses.
        host.pressFor(1.9f);
        host.run(3);

        assertEquals(JumpConstants.PLAN_TYPE_MISS, host.world().getGameState().getPlan().type);
        assertTrue(GameManager.getInstance().getDialogs().contains(UiDialogRestartGame.getInstance()));
        PersistentData saved = SaveManager.getInstance().getData();
        // The record is kept under the grade "" and the subject "chinese", the same arguments the
        // game was started with.
        assertEquals(1, saved.getCurrentLevel());
        assertEquals(2, (int) saved.getGameRecord("", "chinese"));
    }

    @Test
    public void homeOnTheRestartDialogLeadsToTheHomeScreen() throws Exception {
        host.start("1a", "math");
        assertTrue(host.runUntilInput(10));
        host.pressFor(1.9f);
        host.run(3);

        // the dialog's home button, at 700, 230 of the design space (y up; the screen's y is down)
        InputManager.getInstance().touchDown(700, 570, 0, 0);
        InputManager.getInstance().touchUp(700, 570, 0, 0);
        host.run(1.5f);

        assertSame(UiHomeGame.getInstance(), GameManager.getInstance().getCurrentGame());
    }

    @Test
    public void aRestartedGamePlaysANewRound() throws Exception {
        host.start("", "math");
        assertTrue(host.runUntilInput(10));
        host.pressFor(1.9f);
        host.run(3);

        // What the restart dialog's replay does.
        GameManager.getInstance().clearDialogs();
        host.game.restart();
        assertTrue(host.runUntilInput(10));
        host.pressFor(holdFor(host, host.world().getGameState().getHighlightIndex()));
        assertTrue(host.runUntilInput(10));

        assertEquals(1, host.world().getGameState().getLevel());
    }

    @Test
    public void landingBackOnTheStartBlockLetsThePlayerTryAgain() throws Exception {
        host.start("", "math");
        assertTrue(host.runUntilInput(10));
        BlockInfo next = host.world().getGameState().getBlockSpec(1);

        // A 0.05 s hold is too short to reach block 1, so the actor comes down on block 0.
        host.pressFor(0.05f);

        assertTrue(host.runUntilInput(3));
        assertEquals(JumpConstants.PLAN_TYPE_START_BLOCK, host.world().getGameState().getPlan().type);
        assertEquals(0, host.world().getGameState().getLevel());
        // The same block 1 object is still in place, which shows the round was not rebuilt.
        assertSame(next, host.world().getGameState().getBlockSpec(1));
        assertTrue(GameManager.getInstance().getDialogs().isEmpty());
    }

    @Test
    public void theJumpKeyPlaysAsTouchDoes() throws Exception {
        host.start("", "comprehension");
        assertTrue(host.runUntilInput(10));
        // The remote's keys play on TV products only, where the launcher sets ENABLE_UPDATE.
        GameConfig.ENABLE_UPDATE = true;

        // keyFor holds the key for the same time a touch would be held.
        host.keyFor(Input.Keys.DPAD_CENTER, holdFor(host, host.world().getGameState().getHighlightIndex()));
        assertTrue(host.runUntilInput(10));

        assertEquals(1, host.world().getGameState().getLevel());
    }
}
