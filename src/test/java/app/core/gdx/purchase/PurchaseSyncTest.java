/*
 * Checks PurchaseSync.syncPurchases against PaymentTestEnv's server. A synced purchase unlocks its
 * product, a user removed from the server fails with the server's message, and a stopped server
 * fails with a network-error message. Each test builds a fresh environment and stops it
 * afterwards, and sync blocks until the listener has reported.
 */
package app.core.gdx.purchase;

import android.app.Application;

import com.obmebex.lib.payment.PaymentTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.gdx.listener.PurchaseListener;
import app.common.gdx.plugin.AccountManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The resume sync of the product and redeem-code plugins, as the game delegate runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseSyncTest {

    private PaymentTestEnv env;
    /**
     * Null until the listener answers; sync waits on this, so a test reads the outcome only after
     * one has arrived.
     */
    private Boolean succeeded;
    private Throwable failure;

    @Before
    public void setUp() throws Exception {
        env = new PaymentTestEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private void sync() {
        PurchaseSync.syncPurchases(new PurchaseListener() {
            @Override
            public void onSuccess() {
                succeeded = true;
            }

            @Override
            public void onFailure(Throwable t) {
                succeeded = false;
                failure = t;
            }
        }, 3, AccountManager.productPlugin, AccountManager.secondaryPlugin);
        // Blocks the test thread until either listener method has set succeeded.
        PaymentTestEnv.await(() -> succeeded != null);
    }

    @Test
    public void everyPluginSyncsAndNewPurchasesArrive() {
        env.login("13300000003");
        env.server.setPaid("13300000003", "english");
        sync();
        assertTrue(succeeded);
        assertTrue(AccountManager.productPlugin.isUnlocked("ccjump", "english"));
    }

    @Test
    public void aUserTheServerNoLongerKnowsFailsWithItsMessage() {
        env.login("13300000004");
        // Removing the user after login leaves a session the server no longer accepts.
        env.server.removeUser("13300000004");
        sync();
        assertEquals("用户不存在", failure.getMessage());
    }

    @Test
    public void anUnreachableServerFailsAsANetworkError() {
        // No login here: the server is down before sync starts.
        env.server.stop();
        sync();
        assertEquals("网络连接失败，请检查网络后重试", failure.getMessage());
    }
}
