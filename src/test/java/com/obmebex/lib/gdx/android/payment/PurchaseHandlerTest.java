/*
 * Tests PurchaseHandler's purchase and restore flows from a plain Robolectric activity against
 * PaymentTestEnv's server. setUp installs a proxy Gdx.app whose getActivity returns that activity.
 * It then runs an initial purchase call and waits for its listener to succeed before any test
 * starts. The tests check three cases. A purchase without a session opens the phone login. An
 * unpaid product opens the pay screen while a paid one toasts. Restore gives a toast for nothing
 * bought or for one module id, and syncs without a toast for several ids.
 */
package com.obmebex.lib.gdx.android.payment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationDelegate;
import com.obmebex.lib.gdx.android.R;
import com.obmebex.lib.payment.PaymentTestEnv;
import com.obmebex.lib.payment.view.login.AlipayPaymentLoginActivity;
import com.obmebex.lib.payment.view.pay.PaymentPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import app.common.gdx.listener.PurchaseListener;
import app.common.gdx.plugin.AccountManager;
import com.obmebex.gdx.event.object.PurchaseSyncEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's payment entry: purchase and restore, from the game activity, against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseHandlerTest {

    private static final String PHONE = "13500000002";

    private PaymentTestEnv env;
    private Activity game;
    private PurchaseHandler handler;
    private boolean synced;

    @Before
    public void setUp() throws Exception {
        env = new PaymentTestEnv();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The proxy answers getActivity with the test activity, and every other method with null.
        Gdx.app = (AndroidApplicationDelegate) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AndroidApplicationDelegate.class},
                (proxy, method, args) -> method.getName().equals("getActivity") ? game : null);
        handler = new PurchaseHandler();
        // The listener only records success; a failure leaves synced false.
        handler.purchase("ccjump", "YIO", new PurchaseListener() {
            @Override
            public void onSuccess() {
                synced = true;
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        PaymentTestEnv.await(() -> synced);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private String toastAfter(Runnable action) {
        // Reset first, so the wait below sees only a toast raised by this action.
        ShadowToast.reset();
        action.run();
        PaymentTestEnv.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aPurchaseWithoutASessionOpensThePhoneLogin() {
        handler.startPayment("ccjump", "math", true);
        // Read without waiting, so the login screen is started within startPayment itself.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(AlipayPaymentLoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anUnpaidProductOpensThePayScreenAndAPaidOneSaysSo() {
        env.login(PHONE);
        handler.startPayment("ccjump", "math", true);
        // With a session, the pay screen opens only after the server answers, hence the wait.
        PaymentTestEnv.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(PaymentPayActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // Marked paid after the first attempt, so the second start gets the already-paid toast
        // instead of a screen.
        env.server.setPaid(PHONE, "math");
        assertEquals(game.getString(R.string.already_pay_for_product),
                toastAfter(() -> handler.startPayment("ccjump", "math", true)));
    }

    @Test
    public void restoreWithNothingBoughtSaysSo() {
        env.login(PHONE);
        assertEquals("没有可恢复的购买", toastAfter(() -> handler.restorePurchases("ccjump")));
    }

    @Test
    public void restoreOfOneBoughtModuleSaysRestored() {
        env.login(PHONE);
        env.server.setPaid(PHONE, "bundle");
        // With the bundle paid and one module id, restore reports the result with a toast.
        assertEquals("已恢复购买", toastAfter(() -> handler.restorePurchases("ccjump")));
    }

    @Test
    public void restoreOfSeveralIdsSyncsSilently() {
        env.login(PHONE);
        env.server.setPaid(PHONE, "bundle");
        boolean[] restored = new boolean[1];
        // The listener ORs in whether each event is a PurchaseSyncEvent, so the flag stays true
        // once one arrives.
        AccountManager.eventBus.register(event -> restored[0] |= event instanceof PurchaseSyncEvent);
        ShadowToast.reset();
        handler.restorePurchases("ccjump", "other");
        PaymentTestEnv.await(() -> restored[0]);
        // With two ids, the sync event arrives yet no toast is shown.
        assertNull(ShadowToast.getLatestToast());
    }
}
