/*
 * Builds and configures the libGDX application for an Android host activity. The constructor
 * records a start time, creates a GameDelegate and checks that module launches carry a module id.
 * It then runs setupConfig (platform, server environment, configureGame) and setupLauncher, a
 * fixed sequence that destroys any previous GameLauncher, creates a new one and initialises the
 * delegate for the activity or as a view. That sequence then sets up the loader, log level,
 * resources, services, assets, analytics, locale and payment. State is shared through static
 * fields on AccountManager, ApplicationHolder and the config classes, and subclasses supply the
 * abstract steps plus optional hooks at fixed points.
 */
package com.obmebex.lib.gdx.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.GameDelegate;
import com.badlogic.gdx.backends.android.AndroidApplicationDelegate;
import com.obmebex.gdx.config.DebugConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.proguard.ReflectionMethod;
import com.obmebex.lib.analytics.AnalyticsManager;
import com.obmebex.lib.analytics.event.ActionEvent;
import com.obmebex.lib.analytics.event.ModuleEvent;
import com.obmebex.lib.analytics.event.PageEvent;
import com.obmebex.lib.gdx.android.payment.PurchaseHandler;
import com.obmebex.lib.gdx.core.AnalyticsIds;
import com.obmebex.lib.gdx.core.ServerConfig;
import com.obmebex.lib.licensing.LicenseChecker;
import common.base.billing.core.BillingManager;
import common.base.billing.core.event.BillingEvent;
import app.common.gdx.plugin.AccountManager;
import common.base.gdx.locale.LocaleManager;
import app.common.gdx.listener.PurchaseListener;
import common.base.gdx.resource.loader.ResourceLoader;
import payment.wechat.RetrofitBaseService;
import common.util.app.ApplicationHolder;
import external.sdk.device.ActivityBridge;

import java.util.Locale;
import java.util.Map;

/**
 * libgdx android launcher
 */
public abstract class GdxAndroidLauncher implements ReflectionMethod {

    /**
     * Launch types read by createGameLauncher: ACTIVITY and MODULE initialise the delegate for the
     * activity, VIEW gets a View stored in view, and any other value initialises nothing.
     */
    public final static int ACTIVITY = 0;

    public final static int VIEW = 1;

    public final static int MODULE = 2;

    private static final String ACCOUNT_ID_KEY = "account_id";

    private static final String NO_ID_VALUE = "-1";

    /**
     * Must be a key in params for MODULE launches, or the constructor throws.
     */
    private static final String MODULE_ID_KEY = "module_id";

    protected int launchType = ACTIVITY;

    protected Activity activity;

    protected Map<String, String> params;

    protected AndroidApplicationDelegate androidApplication;

    /**
     * Set only for VIEW launches; null for every other launch type.
     */
    protected View view;

    private long startTime;

    /**
     * Every setup step, subclass overrides included, runs inside this constructor, before any
     * subclass field initialiser or constructor body, so overrides must not rely on subclass
     * fields.
     */
    public GdxAndroidLauncher(Activity activity, int launchType, Map<String, String> params) {
        this.activity = activity;
        this.launchType = launchType;
        this.params = params;

        startTime = System.currentTimeMillis();
        if (DebugConfig.logLaunch) {
            Log.i("APP_LAUNCH", "create gdx application, system time:" + getSystemTimePassed());
        }
        // The delegate is created before validation, so a MODULE launch without a module id has
        // already built it when the exception is thrown.
        androidApplication = new GameDelegate(activity);

        if (launchType == MODULE) {
            if (params == null || !params.containsKey(MODULE_ID_KEY)) {
                throw new AppRuntimeException("Module id is not specified");
            }
        }

        // 1. configure game
        setupConfig();

        // 2. setup launcher
        setupLauncher();
    }

    public AndroidApplicationDelegate getAndroidApplication() {
        return androidApplication;
    }

    public ApplicationListener getApplicationListener() {
        // Returns the static GameLauncher that createGameLauncher stored, so every launcher
        // instance shares the latest one.
        return AccountManager.gameLauncher;
    }

    public float getSystemTimePassed() {
        // Seconds since construction as a float; for example, 1500 ms elapsed gives 1.5.
        return (System.currentTimeMillis() - startTime) / 1000f;
    }

    /**
     * configure the game before the launcher is set up
     */
    protected abstract void configureGame();

    public abstract JadeGame getHomeGame();

    /**
     * initialize game resources
     */
    protected abstract void initGameResources();

    /**
     * launch the splash screen
     */
    public abstract void launchSplash();

    protected void onBeforeSetup() {}

    protected void onPreSetup() {}

    protected void onPostSetup() {}

    protected void onSetupComplete() {}

    /**
     * Whether the launcher runs in debug mode, which also enables debug logging.
     */
    protected boolean isDebugMode() {
        // The default false selects the non-debug server environment and LOG_NONE; an override
        // changes both.
        return false;
    }

    private void setupConfig() {
        // configure in debug mode
        if (DebugConfig.logLaunch) {
            Log.i("APP_LAUNCH", "config app launcher build, system time:" + getSystemTimePassed());
        }
        // Platform and environment are set before configureGame runs.
        setupPlatform();

        configureGame();
    }

    /**
     * Steps after createGameLauncher use AccountManager.gameLauncher and Gdx.app, and initAssets
     * needs the game launcher created there, so this order must be kept.
     */
    private void setupLauncher() {
        // custom config
        if (DebugConfig.logLaunch) {
            Log.i("APP_LAUNCH", "before app launcher setup, system time:" + getSystemTimePassed());
        }
        onBeforeSetup();

        // setup launcher
        if (DebugConfig.logLaunch) {
            Log.i("APP_LAUNCH", "setup app launcher, system time:" + getSystemTimePassed());
        }

        // 1. release old game instance
        releaseOldGame();

        // 2. init sdk
        initSdk();

        // 3. create game launcher and construct gdx view
        createGameLauncher();

        // 4. init loader
        initLoader();

        // 5. log level setup
        setupLogLevel();

        // 6. init game resources
        initGameResources();

        // 7. init services and assets
        initServices();
        initAssets();

        // 8. analytics
        setupAnalytics();

        // 9. system setup
        setupLocale();
        // onPreSetup and onPostSetup run back to back after the locale is set, both before payment
        // setup.
        onPreSetup();

        // 10. callback before setup complete
        onPostSetup();

        // 11. payment setup
        setupPaymentPath();
        // The payment base URL is set before billing is initialised.
        initPayment();

        // ready
        if (DebugConfig.logLaunch) {
            Log.i("APP_LAUNCH", "after app launcher setup, system time:" + getSystemTimePassed());
        }
        // Last step of construction; by now the delegate has been initialised for its launch type.
        onSetupComplete();
    }

    protected void logAnalyticsEvent(String eventId, String extraId, String module) {
        // A null event id drops the event silently; extraId and module may be null.
        if (eventId == null) {
            return;
        }
        AnalyticsManager.getInstance().log(new ModuleEvent(activity, eventId, extraId, module));
    }

    protected void logAnalyticsAction(String actionName, String actionValue) {
        if (actionName == null) {
            return;
        }
        AnalyticsManager.getInstance().log(new ActionEvent(activity, actionName, actionValue));
    }

    /**
     * Destroys any existing game launcher before a new one is created, whichever activity it
     * belongs to.
     */
    protected void releaseOldGame() {
        if (GameLauncher.getInstance() != null) {
            GameLauncher.getInstance().destroy();
        }
    }

    protected void setupAnalytics() {
        if (DebugConfig.logLaunch) {
            Gdx.app.log("APP_LAUNCH", "config analytics, system time:" + getSystemTimePassed());
        }

        logAnalyticsEvent(AnalyticsIds.launchEventId, AnalyticsIds.launchEventExtra, GdxConfig.appName);
        logAnalyticsPage(AnalyticsIds.launchPageName, GdxConfig.appName);
    }

    protected void setupPlatform() {
        ServerConfig.setEnvironment(this.isDebugMode());
        GdxConfig.platform = GdxConfig.Platform.ANDROID;
    }

    protected void createGameLauncher() {
        if (DebugConfig.logLaunch) {
            Log.i("APP_LAUNCH", "construct game launcher, system time:" + getSystemTimePassed());
        }
        // Stored statically so getApplicationListener and other code reach the same instance;
        // setActivity records the owner that the host activity checks before destroying it.
        AccountManager.gameLauncher = new GameLauncher();
        AccountManager.gameLauncher.setActivity(activity);

        if (DebugConfig.logLaunch) {
            Log.i("APP_LAUNCH", "init gdx view, system time:" + getSystemTimePassed());
        }

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Up to 64 simultaneous sounds, 2 multisample samples, and the accelerometer and compass
        // turned off.
        config.maxSimultaneousSounds = 64;
        config.numSamples = 2;
        config.useAccelerometer = false;
        config.useCompass = false;

        if (launchType == ACTIVITY) {
            androidApplication.initialize(AccountManager.gameLauncher, config);
        } else if (launchType == VIEW) {
            view = androidApplication.initializeForView(AccountManager.gameLauncher, config);
        } else if (launchType == MODULE) {
            androidApplication.initialize(AccountManager.gameLauncher, config);
        }

        if (DebugConfig.logLaunch) {
            Gdx.app.log("APP_LAUNCH", "config gdx context, system time:" + getSystemTimePassed());
        }

    }

    protected int getLaunchType() {
        return launchType;
    }

    protected View getView() {
        return view;
    }

    protected void setupLocale() {
        // use the device locale
        if (DebugConfig.logLaunch) {
            Gdx.app.log("APP_LAUNCH", "config locale, system time:" + getSystemTimePassed());
        }
        LocaleManager.setLocale(Locale.getDefault());
    }

    /**
     * Debug mode logs at LOG_DEBUG; otherwise LOG_NONE silences Gdx.app logging, including
     * APP_LAUNCH lines sent through Gdx.app.log after this.
     */
    protected void setupLogLevel() {
        if (DebugConfig.logLaunch) {
            Gdx.app.log("APP_LAUNCH", "config log level, system time:" + getSystemTimePassed());
        }
        // debug log level in debug mode, otherwise no logging
        Gdx.app.setLogLevel(this.isDebugMode() ? Application.LOG_DEBUG : Application.LOG_NONE);
    }

    protected void initServices() {
        GdxServices.init();
    }

    protected void initLoader() {
        AccountManager.resourceLoader = new ResourceLoader(Gdx.app);
    }

    private void initAssets() {
        AccountManager.gameLauncher.initAssets();
    }

    protected void setupPaymentPath() {
        RetrofitBaseService.baseUrl = ServerConfig.API_URL + "/payment/";
    }

    protected void initSdk() {
        // Both holders are set when either one is missing, which replaces any value that was
        // already there; when both exist, values from an earlier launch are kept.
        if (ApplicationHolder.getApplication() == null || ApplicationHolder.getActivityBridge() == null) {
            ApplicationHolder.setApplication(activity.getApplication());
            ApplicationHolder.setActivityBridge(new ActivityBridge(activity));
        }
    }

    private void initPayment() {
        BillingManager.getInstance().init(activity);
    }

    protected void logAnalyticsPage(String pageName, String refer) {
        if (pageName == null) {
            return;
        }
        AnalyticsManager.getInstance().log(
                new PageEvent(activity, pageName, refer));
    }

    protected void logPaymentEvent(String eventId, String productId, String app) {
        // Skips the event when either the event id or the product id is null.
        if (eventId == null || productId == null) {
            return;
        }
        BillingManager.getInstance().logEvent(
                new BillingEvent(activity, eventId, productId, app));
    }

    protected void startPayment(String channel, String[] productIds, String title,
                                String appId, String callbackAction, String wechatAppId,
                                String googleAppKey, String verifyUrl, PurchaseListener listener) {
        // Requires AccountManager.paymentHandler to be a PurchaseHandler and channel to be
        // non-null.
        PurchaseHandler handler = (PurchaseHandler) AccountManager.paymentHandler;
        // Any channel containing googlepay gets the Google key and verify URL; every other channel
        // gets the app id, callback action and WeChat app id. appId goes to purchase either way.
        if (channel.contains("googlepay")) {
            handler.setProperty("google.app.key", googleAppKey);
            handler.setProperty("verify.url", verifyUrl);
        } else {
            handler.setProperty("payment.app.id", appId);
            handler.setProperty("callback.action", callbackAction);
            handler.setProperty("wechat.app.id", wechatAppId);
        }
        handler.purchase(appId, title, listener);
    }

    protected void checkLicense(String encodedPublicKey) {
        LicenseChecker checker = new LicenseChecker(activity);
        checker.check(encodedPublicKey, new LicenseChecker.LicenseCallback() {
            @Override
            public void onDenied() {
                // A denied license closes the host activity; an allowed one does nothing.
                activity.finish();
            }

            @Override
            public void onAllowed() {
            }
        });
    }
}
