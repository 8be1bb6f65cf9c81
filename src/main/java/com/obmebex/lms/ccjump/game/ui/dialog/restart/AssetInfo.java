/*
 * Lists the round-over dialog's assets: two "top" and two "current" digit images, each starting
 * from its 0 image, the replay and home buttons, and three sounds.
 */
package com.obmebex.lms.ccjump.game.ui.dialog.restart;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Round-over dialog: best and current score (two digits each, the ones digit first), replay and
 * home, sounds.
 */
public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "ui.dialog.restart";

    public AssetInfo() {
        // Entries that share a name differ only in position and order, at x "630c" and "570c".
        // Swapping the two "top" lines or the two "current" lines therefore swaps their digits.
        // The sounds reuse the names "replay" and "home", while the images carry a "dialog_"
        // prefix.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("top", "IMAGE", "static.txt/tnumber0", "630c", "500c"),
                new JadeAssetInfo("top", "IMAGE", "static.txt/tnumber0", "570c", "500c"),
                new JadeAssetInfo("current", "IMAGE", "static.txt/current0", "630c", "380c"),
                new JadeAssetInfo("current", "IMAGE", "static.txt/current0", "570c", "380c"),
                new JadeAssetInfo("dialog_replay", "IMAGE", "static.txt/replay", "500c", "230c"),
                new JadeAssetInfo("dialog_home", "IMAGE", "static.txt/home", "700c", "230c"),
                new JadeAssetInfo("dialog_restart", "SOUND", "dialog_restart.mp3", "", ""),
                new JadeAssetInfo("replay", "SOUND", "replay.mp3", "", ""),
                new JadeAssetInfo("home", "SOUND", "home.mp3", "", "")
        };
    }
}
