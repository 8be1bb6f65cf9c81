/*
 * Checks AccountManager.productPlugin's unlock rules after PaymentTestEnv syncs the catalogue.
 * Products the module declares stay locked until bought, and an undeclared product reads as
 * unlocked. A bought product unlocks only itself, and the bundle product unlocks every product of
 * the module.
 */
package app.payment.plugin;

import android.app.Application;

import com.obmebex.lib.payment.PaymentTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.gdx.plugin.AccountManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The unlock rules of the product plugin over the catalogue synced from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductInfoIapPluginTest {

    private PaymentTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new PaymentTestEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void nothingBoughtLocksEveryDeclaredProductButNotAnUndeclaredOne() {
        // No login precedes this sync.
        env.sync();
        assertFalse(AccountManager.productPlugin.isUnlocked("ccjump", "math"));
        assertFalse(AccountManager.productPlugin.isUnlocked("ccjump", "bundle"));
        // free-trial is not a declared product, so isUnlocked answers true for it.
        assertTrue(AccountManager.productPlugin.isUnlocked("ccjump", "free-trial"));
    }

    @Test
    public void aBoughtProductUnlocksOnlyItself() {
        env.login("13800138000");
        env.server.setPaid("13800138000", "math");
        env.sync();
        assertTrue(AccountManager.productPlugin.isUnlocked("ccjump", "math"));
        assertFalse(AccountManager.productPlugin.isUnlocked("ccjump", "english"));
    }

    @Test
    public void theBundleUnlocksEveryProductOfTheModule() {
        env.login("13800138001");
        env.server.setPaid("13800138001", "bundle");
        env.sync();
        // The bundle was the only product set paid, yet english and chinese both unlock.
        assertTrue(AccountManager.productPlugin.isUnlocked("ccjump", "english"));
        assertTrue(AccountManager.productPlugin.isUnlocked("ccjump", "chinese"));
    }

    @Test
    public void aCatalogueWithoutTheProductKeepsItLocked() {
        // Without env.sync no catalogue is loaded, and math still reads as locked.
        assertFalse(AccountManager.productPlugin.isUnlocked("ccjump", "math"));
    }
}
