package com.obmebex.lib.gdx.core.ui.splash;

import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;

/**
 * The splash shown at start: its image for a moment, then the next game takes its place and the
 * callback runs. Works before the GL context exists (the launcher starts it at create()).
 */
public class UiSplashGame extends JadeGame<UiSplashWorld, UiSplashAsset> {

    /**
     * How long the splash stays, in seconds.
     */
    public static final float DURATION = 1f;

    private static UiSplashGame instance;

    private JadeGame<?, ?> next;
    private Runnable onDone;

    public static UiSplashGame getInstance() {
        if (instance == null) {
            instance = new UiSplashGame();
        }
        return instance;
    }

    @Override
    public String getAssetType() {
        return AssetInfo.TYPE;
    }

    @Override
    public String getGameName() {
        return "lib";
    }

    /**
     * @param serverEnabled whether the server is in use; the splash itself asks it nothing
     */
    public void start(JadeGame<?, ?> next, Runnable onDone, boolean serverEnabled) {
        this.next = next;
        this.onDone = onDone;
        GameLauncher.getInstance().launch(this);
    }

    /**
     * Replaces the splash by the next game.
     */
    void done() {
        GameLauncher launcher = GameLauncher.getInstance();
        launcher.launch(next);
        launcher.finish(this);
        if (onDone != null) {
            onDone.run();
        }
    }
}
