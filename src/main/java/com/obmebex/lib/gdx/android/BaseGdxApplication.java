/*
 * Application base for a game: subclasses supply its id, channel and other values. init copies
 * these into static GdxConfig fields before the base init marks the application ready.
 */
package com.obmebex.lib.gdx.android;

import android.app.Activity;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.lib.gdx.core.LaunchType;

import common.util.app.ApplicationHolder;

/**
 * A game's application: the subclass supplies the game's values, which init hands to the engine.
 */
public abstract class BaseGdxApplication extends GameApplication {

    public abstract String getGameId();

    public abstract String getVersionName();

    public abstract String getChannel();

    public abstract LaunchType getLaunchType();

    public abstract Class getActivityClass();

    public abstract void applyConstants();

    @Override
    public void init(Activity activity) {
        // applyConstants runs after the config fields are filled and before super.init, so a
        // subclass can read or override them before the application counts as ready.
        ApplicationHolder.setApplication(this);
        GdxConfig.gameId = getGameId();
        // The game id doubles as app id and app name, and the channel as product code.
        GdxConfig.appId = getGameId();
        GdxConfig.appName = getGameId();
        GdxConfig.channel = getChannel();
        GdxConfig.productCode = getChannel();
        applyConstants();
        super.init(activity);
    }
}
