package com.obmebex.lms.ccjump.game.ui.dialog.select;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Grade chooser: an entry and its label under the names the world builds from
 * GameConstants.EMPTY_NAMES ("select_" and "select_word_" followed by the grade name), cancel and
 * start.
 */
public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "ui.dialog.select";

    public AssetInfo() {
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("select_", "IMAGE", "static.txt/select", "400c", "450c"),
                new JadeAssetInfo("select_word_", "IMAGE", "static.txt/select_word", "400c", "450c"),
                new JadeAssetInfo("cancel", "IMAGE", "static.txt/cancel", "1000c", "150c"),
                new JadeAssetInfo("start", "IMAGE", "static.txt/start", "800c", "150c")
        };
    }
}
