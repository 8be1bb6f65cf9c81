package com.obmebex.gdx.jade;

import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpGame;
import com.obmebex.lms.ccjump.game.ui.home.UiHomeGame;
import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Games started by an intent are made from the type the intent names.
 */
public class JadeGameFactoryTest {

    @Test
    public void aKnownTypeGivesItsGameAndAnUnknownOneNothing() {
        UiHomeGame.getInstance();
        assertTrue(JadeGameFactory.create(com.obmebex.lms.ccjump.game.object.math.jump.AssetInfo.TYPE) instanceof ObjectMathJumpGame);
        assertNull(JadeGameFactory.create("no.such.game"));
    }
}
