/*
 * Opens AlipayPaymentLoginActivity with the very intent PaymentUserManager.login starts from a
 * plain activity when no one is signed in, then drives its fields and buttons directly. setUp
 * builds the PaymentTestEnv, consumes that intent from the game activity's shadow and builds the
 * login activity from it; tearDown stops the server. The tests read the error hint and the SMS
 * button's label and enabled state, and move the main looper's clock forward to step through the
 * countdown. The listener keeps the activity it is given so the final test can check it.
 */
package com.obmebex.lib.payment.view.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ccjump.host.Sms;

import com.obmebex.lib.payment.PaymentTestEnv;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.common.gdx.plugin.AccountManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone login screen as the purchase flow opens it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentLoginTest {

    private static final String PHONE = "13912345678";

    private PaymentTestEnv env;
    private Activity game;
    /**
     * The last test expects onLoginRequired to have been called with the login activity itself
     * once the login succeeds.
     */
    private Activity loggedInWith;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        env = new PaymentTestEnv();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentUserManager.getInstance().login(game, new PaymentUserManager.LoginListener() {
            @Override
            public void onLoginRequired(Activity activity) {
                loggedInWith = activity;
            }

            @Override
            public void onLoggedIn() {
            }
        });
        Intent started = shadowOf(game).getNextStartedActivity();
        // The intent has to target the login screen, or building the activity from it below would
        // test the wrong screen.
        assertEquals(AlipayPaymentLoginActivity.class.getName(), started.getComponent().getClassName());
        login = Robolectric.buildActivity(AlipayPaymentLoginActivity.class, started).setup().get();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private EditText phone() {
        return login.findViewById(R.id.txt_phone_number);
    }

    private EditText code() {
        return login.findViewById(R.id.txt_sms_code);
    }

    private Button smsButton() {
        return login.findViewById(R.id.btn_sms_code);
    }

    private String hint() {
        return ((TextView) login.findViewById(R.id.error_hint)).getText().toString();
    }

    private void register() {
        login.findViewById(R.id.btn_register).performClick();
    }

    private void requestCode() {
        phone().setText(PHONE);
        smsButton().performClick();
        // The label ends in the countdown text only after a request the screen accepted; when the
        // request fails, the last test shows a different label.
        PaymentTestEnv.await(() -> smsButton().getText().toString().endsWith("秒后重新获取"));
    }

    @Test
    public void aWrongPhoneNumberOrCodeShowsItsHint() {
        phone().setText("1234");
        // A four-digit number leaves the SMS button disabled, yet register still checks the number
        // and shows the phone-number hint.
        assertFalse(smsButton().isEnabled());
        register();
        assertEquals(login.getString(R.string.register_phone_number_error), hint());

        phone().setText(PHONE);
        assertTrue(smsButton().isEnabled());
        // With a valid number, a two-digit code gets the SMS-code hint instead.
        code().setText("12");
        register();
        assertEquals(login.getString(R.string.login_error_sms), hint());
    }

    @Test
    public void theSmsButtonCountsDownSixtySecondsThenOffersTheCodeAgain() {
        requestCode();
        assertTrue(env.server.smsCode(PHONE).matches("\\d{6}"));
        assertFalse(smsButton().isEnabled());

        // After 30 seconds of looper time the label reads 29 or 30, depending on where the tick
        // falls; after 31 more, 61 in all, the sixty-second countdown is over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(smsButton().getText().toString().matches("(29|30)秒后重新获取"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(login.getString(R.string.get_sms_code), smsButton().getText().toString());
        assertTrue(smsButton().isEnabled());
    }

    @Test
    public void aCodeSentToAnotherNumberIsRefused() {
        requestCode();
        // The hint is checked right after the click without waiting on the looper, so the mismatch
        // between the number and the one the code was sent to is caught on the screen itself.
        phone().setText("13700000000");
        code().setText(env.server.smsCode(PHONE));
        register();
        assertEquals(login.getString(R.string.phone_number_not_consistent), hint());
        assertFalse(AccountManager.userPlugin.isLoggedIn());
    }

    @Test
    public void aWrongCodeFailsTheLogin() {
        requestCode();
        // The chosen code is always a six-digit string that differs from the server's.
        code().setText(env.server.smsCode(PHONE).equals("000000") ? "111111" : "000000");
        register();
        PaymentTestEnv.await(() -> !hint().isEmpty());
        assertEquals("验证码错误", hint());
        assertFalse(AccountManager.userPlugin.isLoggedIn());
    }

    @Test
    public void theCodeThatArrivesBySmsFillsItsFieldAndLogsIn() {
        // The server's code is delivered through Sms.receive, and the test then expects the screen
        // to fill its code field with it.
        env.server.setPhone(Sms::receive);
        requestCode();
        PaymentTestEnv.await(() -> code().getText().length() > 0);
        assertEquals(env.server.smsCode(PHONE), code().getText().toString());
        register();
        PaymentTestEnv.await(() -> loggedInWith != null);
        assertSame(login, loggedInWith);
        assertTrue(AccountManager.session.isLoggedIn());
        assertEquals(PHONE, AccountManager.userPlugin.getUserInfo().getNickname());
    }

    @Test
    public void anUnansweredCodeRequestOffersItAgain() {
        // With the server stopped, the code request gets no answer, and the screen is expected to
        // show the failure hint and offer the request again.
        env.server.stop();
        phone().setText(PHONE);
        smsButton().performClick();
        PaymentTestEnv.await(() -> !hint().isEmpty());
        assertEquals(login.getString(R.string.get_sms_code_failure), hint());
        assertEquals(login.getString(R.string.get_sms_code_again), smsButton().getText().toString());
        assertTrue(smsButton().isEnabled());
    }
}
