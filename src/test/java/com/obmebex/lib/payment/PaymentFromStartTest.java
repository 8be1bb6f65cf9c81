/*
 * Runs payment as a user reaches it from a normal launch, tapping by screen coordinates and view
 * ids through Host, and checks which activity or toast results. setUp marks the agreement signed
 * and launches to home. awaitActivity and logIn poll frames rather than sleeping, so every step
 * waits until the expected activity is current or the SMS code field has filled. The tests rely on
 * the test server answering SMS requests with a code and on its user list.
 */
package com.obmebex.lib.payment;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import ccjump.host.Host;

import com.obmebex.gdx.game.GameManager;
import com.obmebex.lib.payment.view.login.AlipayPaymentLoginActivity;
import com.obmebex.lib.payment.view.pay.PaymentPayActivity;
import com.obmebex.lms.ccjump.game.ui.grade.UiGradeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Payment as the app reaches it from its start: home, the subject screen, a subject tile.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFromStartTest {

    /**
     * Only the first test uses this number; the other tests use their own, so their logins on the
     * shared server stay apart.
     */
    private static final String PHONE = "13100000005";

    private Host host;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("user.agreement.activity", Context.MODE_PRIVATE)
                .edit().putBoolean("is.signed", true).commit();
        host = new Host().launch();
        host.step("wait 3");
    }

    /** Waits until the app has made an activity of this type the current one. */
    private void awaitActivity(Class<? extends Activity> type) {
        // The lambda rereads host.getActivity() on each frame, so it sees the activity the app
        // switches to.
        host.framesUntil(() -> type.isInstance(host.getActivity()));
    }

    /** Logs in on the login screen with the code that arrives by SMS. */
    private void logIn(String phone) {
        awaitActivity(AlipayPaymentLoginActivity.class);
        host.step("type txt_phone_number " + phone);
        host.step("tap btn_sms_code");
        TextView code = (TextView) host.view("txt_sms_code");
        // The code is never typed: the test waits for the field to fill after the SMS request and
        // then taps register.
        host.framesUntil(() -> code.getText().length() > 0);
        host.step("tap btn_register");
    }

    @Test
    public void aLockedSubjectOpensThePhoneLoginAndThenThePayScreen() {
        // the start button, then the math tile of the subject screen
        host.step("touch 600 643");
        host.step("wait 4");
        // The subject screen must be current before the tile touch, or the coordinates would hit
        // another screen.
        assertTrue(GameManager.getInstance().getCurrentGame() instanceof UiGradeGame);
        host.step("touch 465 380");
        logIn(PHONE);
        awaitActivity(PaymentPayActivity.class);
    }

    @Test
    public void aResumeWithAUserTheServerNoLongerKnowsSaysSo() {
        // Logging in directly through the services and then deleting the user on the server leaves
        // the app holding a session the server rejects, which the pause and resume are expected to
        // surface as a toast.
        PaymentTestEnv.login(Host.server(), "13100000006");
        Host.server().removeUser("13100000006");
        host.getController().pause().resume();
        // await idles the main looper for up to ten seconds, so the toast posted on it can appear.
        PaymentTestEnv.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAccountButtonLogsInAndRestoreWithNothingBoughtSaysSo() {
        host.step("touch 168 785");
        // Clearing earlier toasts means the wait below can match only a toast shown after this
        // login.
        ShadowToast.reset();
        logIn("13100000007");
        host.framesUntil(() -> "没有可恢复的购买".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有可恢复的购买", ShadowToast.getTextOfLatestToast());
    }
}
