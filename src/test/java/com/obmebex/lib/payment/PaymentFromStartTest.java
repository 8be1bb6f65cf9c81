package com.obmebex.lib.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import ccjump.host.Host;

import com.obmebex.gdx.game.GameManager;
import com.obmebex.lib.payment.view.login.AlipayPaymentLoginActivity;
import com.obmebex.lib.payment.view.pay.PaymentPayActivity;
import com.obmebex.lms.ccjump.game.ui.grade.UiGradeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payment as the app reaches it from its start: home, the subject screen, a subject tile.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFromStartTest {

    private static final String PHONE = "13100000005";

    private Host host;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("user.agreement.activity", Context.MODE_PRIVATE)
                .edit().putBoolean("is.signed", true).commit();
        host = new Host().launch();
        host.step("wait 3");
    }

    private Intent startedFrom(Activity activity) {
        for (int i = 0; i < 600 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            host.frames(1);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aLockedSubjectOpensThePhoneLoginAndThenThePayScreen() {
        // the start button, then the math tile of the subject screen
        host.step("touch 600 643");
        host.step("wait 4");
        assertTrue(GameManager.getInstance().getCurrentGame() instanceof UiGradeGame);
        host.step("touch 465 380");
        Intent intent = startedFrom(host.getActivity());
        assertEquals(AlipayPaymentLoginActivity.class.getName(), intent.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(AlipayPaymentLoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.txt_phone_number)).setText(PHONE);
        login.findViewById(R.id.btn_sms_code).performClick();
        PaymentTestEnv.await(() -> Host.server().smsCode(PHONE) != null);
        ((TextView) login.findViewById(R.id.txt_sms_code)).setText(Host.server().smsCode(PHONE));
        login.findViewById(R.id.btn_register).performClick();

        assertEquals(PaymentPayActivity.class.getName(), startedFrom(login).getComponent().getClassName());
    }

    @Test
    public void aResumeWithAUserTheServerNoLongerKnowsSaysSo() {
        PaymentTestEnv.login(Host.server(), "13100000006");
        Host.server().removeUser("13100000006");
        host.getController().pause().resume();
        PaymentTestEnv.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAccountButtonLogsInAndRestoreWithNothingBoughtSaysSo() {
        host.step("touch 168 785");
        Intent intent = startedFrom(host.getActivity());
        assertEquals(AlipayPaymentLoginActivity.class.getName(), intent.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(AlipayPaymentLoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.txt_phone_number)).setText("13100000007");
        login.findViewById(R.id.btn_sms_code).performClick();
        PaymentTestEnv.await(() -> Host.server().smsCode("13100000007") != null);
        ((TextView) login.findViewById(R.id.txt_sms_code)).setText(Host.server().smsCode("13100000007"));
        ShadowToast.reset();
        login.findViewById(R.id.btn_register).performClick();
        for (int i = 0; i < 600 && !"没有可恢复的购买".equals(ShadowToast.getTextOfLatestToast()); i++) {
            host.frames(1);
        }
        assertEquals("没有可恢复的购买", ShadowToast.getTextOfLatestToast());
    }
}
