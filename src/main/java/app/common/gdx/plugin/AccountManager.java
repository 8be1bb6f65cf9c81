package app.common.gdx.plugin;

import common.base.gdx.resource.loader.ResourceLoader;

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

    // --- engine and game host ---
    public static com.obmebex.gdx.game.GameLauncher gameLauncher;
    public static com.obmebex.gdx.game.GameManager gameManager = com.obmebex.gdx.game.GameManager.getInstance();


    // --- payment, account and plugins ---


    // --- math jump game ---

}
