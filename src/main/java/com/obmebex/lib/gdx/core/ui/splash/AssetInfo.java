/*
 * Lists the single image the splash loads, keyed by the asset type string.
 */
package com.obmebex.lib.gdx.core.ui.splash;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * The splash's assets.
 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * UiSplashGame.getAssetType returns this.
     */
    public static String TYPE = "ui.splash";

    public AssetInfo() {
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("splash", "IMAGE", "splash.png", "600c", "400c")
        };
    }
}
