/*
 * Declares the assets for the more-apps screen by filling the inherited data array in the
 * constructor. Each entry gives a lookup name, a kind (IMAGE, SPINE or MUSIC), a file path and
 * further string arguments.
 */
package com.obmebex.lib.gdx.core.ui.moreapps;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * More Apps
 *
 */
public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "ui.moreapps";

    public AssetInfo() {

        // The names given here are the keys the world looks up later, such as "back", "line",
        // "in_use", "bgm" and "title_" plus a language. Renaming one breaks that lookup. The last
        // two entries use the six-argument constructor.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene", "IMAGE", "scene.jpg", "600c", "400c"),

                new JadeAssetInfo("scene_bg", "SPINE", "scene_bg.skel", "600c", "400c"),

                new JadeAssetInfo("title", "SPINE", "title.skel", "", ""),

                new JadeAssetInfo("line", "IMAGE", "line.png", "", ""),

                new JadeAssetInfo("purchased_modules", "IMAGE", "static.txt/purchased_modules", "", ""),
                new JadeAssetInfo("title_english", "IMAGE", "static.txt/title_english", "", ""),
                new JadeAssetInfo("title_chinese", "IMAGE", "static.txt/title_chinese", "", ""),
                new JadeAssetInfo("title_other", "IMAGE", "static.txt/title_other", "", ""),
                new JadeAssetInfo("purchased", "IMAGE", "static.txt/purchased", "", ""),
                new JadeAssetInfo("update", "IMAGE", "static.txt/update", "", ""),
                new JadeAssetInfo("in_use", "IMAGE", "static.txt/in_use", "", ""),
                new JadeAssetInfo("download", "IMAGE", "static.txt/download", "", ""),
                new JadeAssetInfo("open", "IMAGE", "static.txt/open", "", ""),

                new JadeAssetInfo("back", "IMAGE", "back.png", "", "", ""),

                new JadeAssetInfo("bgm", "MUSIC", "bgm_72.mp3", "", "", "")
        };
    }
}
