package com.obmebex.lms.ccjump.game.object.math.jump;

import com.obmebex.lms.ccjump.game.object.math.jump.block.ActorSkins;
import com.obmebex.lms.ccjump.game.object.math.jump.block.BlockInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObjectMathJumpGameTest {

    /**
     * The hold, in seconds, that carries the actor from block 0 onto the block of the given index.
     */
    private static float holdFor(JumpGameHost host, int index) {
        BlockInfo target = host.world().getGameState().getBlockSpec(index);
        BlockInfo start = host.world().getGameState().getBlockSpec(0);
        return (target.distance - start.distance) / ActorSkins.SWIPE_SCALE;
    }

    @Test
    public void rightAnswerScoresOneAndBuildsTheNextRound() {
        JumpGameHost host = new JumpGameHost().start("", "math");
        assertTrue(host.runUntilInput(10));
        int right = host.world().getGameState().getHighlightIndex();

        host.pressFor(holdFor(host, right));
        assertTrue(host.runUntilInput(10));

        assertEquals(1, host.world().getGameState().getLevel());
        assertEquals(3, host.world().getBlockManager().getBlocks().size());
    }
}
