/*
 * Checks PaymentPayActivity for a user who is already signed in and buying the math product, with
 * orders and payment state held by the test server. setUp logs in, puts the order and product ids
 * on PaymentCenter, installs a callback that records the activity it is given and counts its
 * calls, and syncs the catalogue before building the screen. The tests read the screen's views and
 * click them, follow the QR screen the pay screen starts, and mark a payment on the server with
 * setPaid to see when success is reported. tearDown stops the server.
 */
package com.obmebex.lib.payment.view.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obmebex.lib.payment.PaymentCenter;
import com.obmebex.lib.payment.PaymentTestEnv;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;
import com.obmebex.lib.payment.result.PaymentResult;
import com.obmebex.lib.payment.view.wechat.PaymentWechatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.common.gdx.plugin.AccountManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay screen of a signed-in user for the math subject, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentPayTest {

    private static final String PHONE = "13600000001";

    private PaymentTestEnv env;
    private PaymentPayActivity pay;
    private Activity paidActivity;
    /**
     * Counts onPaymentSuccess calls so that a payment reported twice shows up as a count above 1.
     */
    private int payments;

    @Before
    public void setUp() throws Exception {
        env = new PaymentTestEnv();
        env.login(PHONE);
        // The order id and product id are the same pair the QR test later passes to isUnlocked.
        PaymentCenter.getInstance().setOrderId("ccjump");
        PaymentCenter.getInstance().setProductId("math");
        PaymentCenter.getInstance().setPaymentCallback(new PaymentCenter.PaymentCallback() {
            @Override
            public void onPaymentSuccess(Activity activity, PaymentResult result) {
                paidActivity = activity;
                payments++;
            }
        });
        // The purchase flow's listener: the user is signed in, so login goes straight on.
        PaymentUserManager.getInstance().login(null, new PaymentUserManager.LoginListener() {
            @Override
            public void onLoginRequired(Activity activity) {
            }

            @Override
            public void onLoggedIn() {
            }
        });
        // The catalogue is synced before the screen is built; the listing test expects it to show
        // exactly one product.
        env.sync();
        pay = Robolectric.buildActivity(PaymentPayActivity.class).setup().get();
        PaymentTestEnv.await(() -> true);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void theScreenListsTheProductAndTheWeChatWaysToPay() {
        assertEquals(PHONE, ((TextView) pay.findViewById(R.id.user)).getText().toString());
        ListView list = pay.findViewById(R.id.listview_pay);
        // getView builds the single row so its name and price can be read.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("数学", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
        assertEquals("¥ 12.00", ((TextView) row.findViewById(R.id.product_price)).getText().toString());
        // Both WeChat ways are visible, while the Alipay way is gone.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.wechat).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.wechat_qr).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.alipay).getVisibility());
        assertNull(paidActivity);
    }

    @Test
    public void logoutAsksFirstThenLogsOut() {
        pay.findViewById(R.id.login_out).performClick();
        // The logout click shows a confirmation dialog, and logout happens only on its positive
        // button.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(pay.getString(R.string.check_login_out), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait covers both results, signed out and screen finishing, since either may come
        // first.
        PaymentTestEnv.await(() -> !AccountManager.userPlugin.isLoggedIn() && pay.isFinishing());
        assertEquals(pay.getString(R.string.login_out_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatInTheAppNeedsTheWeChatApp() {
        pay.findViewById(R.id.wechat).performClick();
        // Idling lets the posted dialog appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("当前设备没有安装微信客户端"));
        // No order reaches the server when WeChat is missing.
        assertTrue(env.server.orders().isEmpty());
    }

    @Test
    public void qrPaymentShowsTheCodeAndStaysUnpaidUntilTheServerSaysPaid() {
        pay.findViewById(R.id.wechat_qr).performClick();
        // peek leaves the intent queued so that getNextStartedActivity can take it on the next
        // line.
        PaymentTestEnv.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent intent = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaymentWechatActivity.class.getName(), intent.getComponent().getClassName());
        // The code_url comes from the server's order, and this is the first order placed in the
        // test.
        assertTrue(intent.getStringExtra("code_url").startsWith("weixin://wxpay/bizpayurl?pr=order-1"));

        PaymentWechatActivity qr = Robolectric.buildActivity(PaymentWechatActivity.class, intent).setup().get();
        ImageView code = qr.findViewById(R.id.qrCode);
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        // Three seconds of looper time pass while the server still reports unpaid, and no success
        // may be reported in that time.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            PaymentTestEnv.await(() -> true);
        }
        assertNull(paidActivity);
        assertFalse(AccountManager.productPlugin.isUnlocked("ccjump", "math"));

        env.server.setPaid(PHONE, "math");
        // Each pass moves the looper clock on by 200 ms, for up to ten seconds of real time, until
        // the callback fires.
        long end = System.currentTimeMillis() + 10000;
        while (paidActivity == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            PaymentTestEnv.await(() -> true);
        }
        // Success is reported with the QR activity, not the pay screen.
        assertEquals(qr, paidActivity);
        assertTrue(AccountManager.productPlugin.isUnlocked("ccjump", "math"));
    }

    @Test
    public void aQuickPauseAndResumeOfTheQrScreenReportsThePaymentOnce() {
        // The product is marked paid before the QR screen opens, so the screen's first checks
        // already find it paid.
        env.server.setPaid(PHONE, "math");
        pay.findViewById(R.id.wechat_qr).performClick();
        PaymentTestEnv.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Robolectric.buildActivity(PaymentWechatActivity.class, shadowOf(pay).getNextStartedActivity())
                .setup().pause().resume();
        PaymentTestEnv.await(() -> payments > 0);
        // a sync asked after the screen's checks answers after them
        PaymentTestEnv.sync();
        // Exactly one report is expected, not just at least one.
        assertEquals(1, payments);
    }

    @Test
    public void aFailedQrOrderTakesTheLoadingDialogAway() {
        // With the server stopped, the QR order fails.
        env.server.stop();
        pay.findViewById(R.id.wechat_qr).performClick();
        // The loading dialog is showing right after the click, before any reply.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        PaymentTestEnv.await(() -> !loading.isShowing());
        // No QR screen is started after the failure.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
