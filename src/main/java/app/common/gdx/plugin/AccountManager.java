package app.common.gdx.plugin;

import app.common.gdx.device.DeviceInfo;
import app.common.gdx.event.EventBus;
import app.common.gdx.module.Module;
import app.common.gdx.module.ModuleManager;
import app.common.ws.client.rest.service.RestServiceFactory;
import app.core.gdx.purchase.PurchasePlugin;
import com.obmebex.gdx.jade.JadeAsset;
import common.base.gdx.resource.loader.ResourceLoader;
import core.base.app.session.UserSession;
import core.common.app.account.PurchaseHelper;
import lib.asset.core.bundle.BundleDefinition;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's static service locator: the launcher, the game host, the plugins and services that
 * the launcher and GdxServices.init register, read by the game, payment and account code. The
 * AccountManager imports of the other packages point here.
 */
public class AccountManager {

    // --- Android shell and launcher ---

    public static ResourceLoader resourceLoader;

    /** the purchase handler GdxServices.init registers */
    public static Object paymentHandler;

    /** the launcher's view of the app's modules and of the bundle of its assets */
    public static final AccountManager INSTANCE = new AccountManager();

    public void register(BundleDefinition bundle) {
        JadeAsset.bundle = bundle;
    }

    public Module get(String id) {
        return moduleManager.getModule(id);
    }

    // --- engine and game host ---
    public static com.obmebex.gdx.game.GameLauncher gameLauncher;
    public static com.obmebex.gdx.game.GameManager gameManager = com.obmebex.gdx.game.GameManager.getInstance();
    /** values kept while the app runs (the subject last chosen per grade) */
    public static com.obmebex.gdx.io.SessionStorage storage = new com.obmebex.gdx.io.SessionStorage();


    // --- payment, account and plugins ---

    public static EventBus eventBus = new EventBus();

    public static Executor taskExecutor = Executors.newSingleThreadExecutor();

    public static DeviceInfo deviceInfo;

    public static RestServiceFactory restServiceFactory = new RestServiceFactory();

    public static ModuleManager moduleManager = new ModuleManager();

    /** the user session (UserAccountPlugin) */
    public static UserPlugin userPlugin;

    /** the same session as userPlugin, seen by the payment screens */
    public static UserSession session;

    /** the product catalogue and unlock rules (ProductInfoIapPlugin) */
    public static ProductInfoPlugin productPlugin;

    /** the redeem codes (CdkeyIapPlugin), synced after productPlugin */
    public static PurchasePlugin secondaryPlugin;

    public static PurchaseHelper purchaseHelper;


    // --- math jump game ---


    // --- more-apps screen and TV navigation ---

    /** the platform's apps and markets (AndroidAppService), null where there is none */
    public static core.gdx.base.service.AppService instance;

}
