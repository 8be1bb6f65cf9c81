/*
 * Lists the subject screen's assets: four entries all named "select" with the same image,
 * differing only in x ("195c" to "1005c", 270 apart) at y "380c", plus two sounds.
 */
package com.obmebex.lms.ccjump.game.ui.grade;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Subject screen: the four subject tiles (the i-th "select" is subject i), its sounds.
 */
public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "ui.grade";

    public AssetInfo() {
        // The four tiles share a name and are told apart only by their place in this array, so
        // this order fixes which subject each tile is.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("select", "IMAGE", "static.txt/select", "195c", "380c"),
                new JadeAssetInfo("select", "IMAGE", "static.txt/select", "465c", "380c"),
                new JadeAssetInfo("select", "IMAGE", "static.txt/select", "735c", "380c"),
                new JadeAssetInfo("select", "IMAGE", "static.txt/select", "1005c", "380c"),
                new JadeAssetInfo("next", "SOUND", "next.mp3", "", ""),
                new JadeAssetInfo("showsubject", "SOUND", "showsubject.mp3", "", "")
        };
    }
}
