/*
 * Lists the pause dialog's assets: three button images from static.txt at x strings "420c", "600c"
 * and "780c" and the shared y "400c", plus one click sound named effect_click.
 */
package com.obmebex.lms.ccjump.game.ui.dialog.pause;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Pause dialog: play, replay and home buttons, their sounds.
 */
public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "ui.dialog.pause";

    public AssetInfo() {
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("play", "IMAGE", "static.txt/play", "420c", "400c"),
                new JadeAssetInfo("replay", "IMAGE", "static.txt/replay", "600c", "400c"),
                new JadeAssetInfo("home", "IMAGE", "static.txt/home", "780c", "400c"),
                new JadeAssetInfo("effect_click", "SOUND", "effect_click.mp3", "", "")
        };
    }
}
