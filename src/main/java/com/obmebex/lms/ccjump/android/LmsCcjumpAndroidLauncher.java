/*
 * Game launcher hooks that register the bundle config, apply the game's static settings, start
 * payment after base setup and run the splash screen with the home game. onSetupComplete calls
 * getId() on AccountManager's "ccjump" entry, so that lookup must not return null by then.
 * configureGame and getHomeGame both read the same UiHomeGame singleton.
 */
package com.obmebex.lms.ccjump.android;

import android.app.Activity;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.android.GdxAndroidLauncher;
import com.obmebex.lib.gdx.core.ServerConfig;
import com.obmebex.lib.gdx.core.ui.splash.UiSplashGame;
import com.obmebex.lms.ccjump.GameConfig;
import com.obmebex.lms.ccjump.bundle.BundleConfig;
import com.obmebex.lms.ccjump.game.ui.home.UiHomeGame;

import app.common.gdx.plugin.AccountManager;

import java.util.Map;

public class LmsCcjumpAndroidLauncher extends GdxAndroidLauncher {

    public LmsCcjumpAndroidLauncher(Activity activity, int mode, Map<String, String> map) {
        super(activity, mode, map);
    }

    @Override
    protected void onSetupComplete() {
        super.onSetupComplete();
        // Base setup runs first; payment then receives the account id as a one-element array, the
        // product code and game id from GdxConfig, and a verify URL built on ServerConfig.API_URL.
        startPayment("alipay",
                new String[]{AccountManager.INSTANCE.get("ccjump").getId()},
                GdxConfig.productCode, GdxConfig.gameId,
                GameConfig.ANDROID_PACKAGE_NAME, GameConfig.WECHAT_APP_ID,
                GameConfig.EXTRA_PARAM, ServerConfig.API_URL + "/payment/gdx/v1/verify", AccountManager.INSTANCE.get("ccjump"));
    }

    @Override
    protected void configureGame() {
        // Both calls only write static fields.
        AppConfigurator.bindHomeGame();
        AppConfigurator.applyGameConfig();
    }

    @Override
    public JadeGame getHomeGame() {
        return UiHomeGame.getInstance();
    }

    @Override
    protected void initGameResources() {
        AccountManager.INSTANCE.register(new BundleConfig());
    }

    @Override
    public void launchSplash() {
        UiHomeGame homeGame = UiHomeGame.getInstance();

        // The splash gets the home game, a callback that does nothing and the ServerConfig.enabled
        // flag.
        UiSplashGame.getInstance().start(homeGame, new Runnable() {
            @Override
            public void run() {
            }
        }, ServerConfig.enabled);
    }

}
