/*
 * Application subclass that reports the game id, the version name and channel from BuildConfig, an
 * App launch type and the activity class to start. applyConstants copies the key values from
 * GameConfig into the shared AppKeys fields.
 */
package com.obmebex.lms.ccjump.android;

import com.obmebex.lib.gdx.android.BaseGdxApplication;
import com.obmebex.lib.gdx.core.AppKeys;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lms.ccjump.GameConfig;

public class LmsCcjumpApplication extends BaseGdxApplication {
    @Override
    public String getGameId() {
        // Matches the id that AppConfigurator writes into GdxConfig.gameId.
        return "ccjump";
    }

    @Override
    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public String getChannel() {
        return BuildConfig.CHANNEL;
    }

    @Override
    public LaunchType getLaunchType() {
        return LaunchType.App;
    }

    @Override
    public Class getActivityClass() {
        return LmsCcjumpActivity.class;
    }

    @Override
    public void applyConstants() {
        // Each AppKeys field takes its value from the GameConfig field of the matching role.
        AppKeys.analyticsTrackingId = GameConfig.ANALYTICS_TRACKING_ID;
        AppKeys.statsAppKey = GameConfig.STATS_APP_KEY;
        AppKeys.statsSecretKey = GameConfig.STATS_SECRET_KEY;
        AppKeys.sdkKey = GameConfig.SDK_KEY_1;
    }
}
