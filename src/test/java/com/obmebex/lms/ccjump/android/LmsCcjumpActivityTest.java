/*
 * Launches the app's activity through Host with no agreement flag stored and checks the agreement
 * screen. It covers the views that must be shown, disagree finishing the activity and storing
 * nothing, and agree storing the flag, reaching home and being skipped on the next launch. It also
 * covers a game intent held back until agree, and each link opening WebViewActivity and returning
 * on back. signed() reads the flag with false as the default, so a flag that was never written
 * counts as not signed.
 */
package com.obmebex.lms.ccjump.android;

import android.content.Context;
import android.content.Intent;

import ccjump.host.Host;

import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.lib.android.activity.WebViewActivity;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpGame;
import com.obmebex.lms.ccjump.game.ui.home.UiHomeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LmsCcjumpActivityTest {

    private static boolean signed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user.agreement.activity",
                Context.MODE_PRIVATE).getBoolean("is.signed", false);
    }

    @Test
    public void firstLaunchShowsTheAgreementAndDisagreeStoresNothing() {
        Host host = new Host().launch();
        // Each id is used as the assertion message, so a failure names the view that is not shown.
        for (String id : new String[] {"frame", "agree", "disagree", "privacy", "privacy_child", "term"}) {
            assertTrue(id, host.view(id).isShown());
        }

        host.step("tap disagree");
        assertTrue(host.getActivity().isFinishing());
        assertFalse(signed());
    }

    @Test
    public void agreeStartsTheGameAtHomeAndTheNextLaunchSkipsTheAgreement() {
        Host host = new Host().launch();
        host.step("tap agree");
        assertTrue(signed());
        host.step("wait 3");

        assertSame(UiHomeGame.getInstance(), GameManager.getInstance().getCurrentGame());
        JadeWorld home = UiHomeGame.getInstance().getWorld();
        assertTrue(home.findEntity("start").isShown());
        assertTrue(home.findEntity("choose").isShown());

        // The first activity is fully destroyed before the second launch, so that launch finds
        // only the stored flag.
        host.getController().pause().stop().destroy();
        Host next = new Host().launch();
        // A null agree view means the second launch skipped the agreement.
        assertNull(next.getActivity().findViewById(R.id.agree));
        next.step("wait 3");
        assertSame(UiHomeGame.getInstance(), GameManager.getInstance().getCurrentGame());
    }

    @Test
    public void aGameIntentWhileTheAgreementShowsStartsItsGameOnlyAfterAgree() {
        Host host = new Host().launch();
        // The game intent reaches the running activity while the agreement is still on screen.
        host.getController().newIntent(new Intent(host.getActivity(), LmsCcjumpActivity.class)
                .putExtra("bundle_game_type", "object.math.jump")
                .putExtra("bundle_game_arguments", new String[] {"1a", "math"}));
        host.step("wait 0.5");
        assertTrue(host.view("agree").isShown());
        // Half a second later there is still no current game.
        assertNull(GameManager.getInstance().getCurrentGame());

        host.step("tap agree");
        // The game is current straight after the agree tap, with no wait.
        assertTrue(GameManager.getInstance().getCurrentGame() instanceof ObjectMathJumpGame);
    }

    @Test
    public void eachLinkOpensItsPage() {
        Host host = new Host().launch();
        String[][] links = {
                {"privacy", "隐私政策", "https://www.app.example/mobile-view/privacy/android.html"},
                {"privacy_child", "儿童隐私政策", "https://www.app.example/mobile-view/privacy/child.html"},
                {"term", "用户协议", "https://www.app.example/mobile-view/terms/app.html"}};
        for (String[] link : links) {
            host.step("tap " + link[0]);
            // host.screen() is the failure message, so a failed check shows what was on screen.
            assertTrue(host.screen(), host.getActivity() instanceof WebViewActivity);
            Intent intent = host.getActivity().getIntent();
            assertEquals(link[1], intent.getStringExtra("title"));
            assertEquals(link[2], intent.getStringExtra("url"));
            // Back must return to the app's activity so the next link can be tapped; the check
            // after the loop confirms this after the last link.
            host.step("key BACK");
        }
        assertTrue(host.getActivity() instanceof LmsCcjumpActivity);
    }
}
