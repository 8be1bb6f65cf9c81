/*
 * Lists the instruction dialog's single asset: the start image from static.txt, with the position
 * strings "600c" and "200c".
 */
package com.obmebex.lms.ccjump.game.ui.dialog.instruction;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Instruction dialog: its start button.
 */
public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "ui.dialog.instruction";

    public AssetInfo() {
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("start", "IMAGE", "static.txt/start", "600c", "200c")
        };
    }
}
