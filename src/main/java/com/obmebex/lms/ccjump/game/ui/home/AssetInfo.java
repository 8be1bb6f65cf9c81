/*
 * Asset table for the home scene, registered under type "ui.home". Each JadeAssetInfo gives an
 * asset name, a kind (SPINE, POSITION, IMAGE, BUTTON or SOUND), a file or path, and two position
 * strings. Most entries leave the file or the position strings empty. The list covers the scene
 * animation, user and login images, twelve grade images from grade_1a to grade_6b, the choose,
 * arrow and start controls, a "next" sound, and channel logo images with a position for them.
 */
package com.obmebex.lms.ccjump.game.ui.home;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 主页场景资源配置
 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * UiHomeGame returns this value from getAssetType to select this table.
     */
    public static String TYPE = "ui.home";

    public AssetInfo() {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene", "SPINE", "scene.skel", "600c", "400c"),
                new JadeAssetInfo("pos_user", "POSITION", "", "123c", "740c"),
                new JadeAssetInfo("login", "IMAGE", "", "", ""),
                new JadeAssetInfo("logout", "IMAGE", "", "", ""),
                new JadeAssetInfo("restore", "IMAGE", "restore.png", "", ""),
                new JadeAssetInfo("usercenter", "IMAGE", "usercenter.png", "", ""),
                new JadeAssetInfo("contact", "BUTTON", "", "948c", "755c"),
                new JadeAssetInfo("more", "IMAGE", "", "1112c", "721c"),
                new JadeAssetInfo("grade", "IMAGE", "", "", ""),
                new JadeAssetInfo("grade_1a", "IMAGE", "", "", ""),
                new JadeAssetInfo("grade_1b", "IMAGE", "", "", ""),
                new JadeAssetInfo("grade_2a", "IMAGE", "", "", ""),
                new JadeAssetInfo("grade_2b", "IMAGE", "", "", ""),
                new JadeAssetInfo("grade_3a", "IMAGE", "", "", ""),
                new JadeAssetInfo("grade_3b", "IMAGE", "", "", ""),
                new JadeAssetInfo("grade_4a", "IMAGE", "", "", ""),
                new JadeAssetInfo("grade_4b", "IMAGE", "", "", ""),
                new JadeAssetInfo("grade_5a", "IMAGE", "", "", ""),
                new JadeAssetInfo("grade_5b", "IMAGE", "", "", ""),
                new JadeAssetInfo("grade_6a", "IMAGE", "", "", ""),
                new JadeAssetInfo("grade_6b", "IMAGE", "", "", ""),
                new JadeAssetInfo("choose", "BUTTON", "static.txt/choose", "971c", "446c"),
                new JadeAssetInfo("arrow", "IMAGE", "static.txt/arrow", "972c",  "506c"),
                new JadeAssetInfo("start", "BUTTON", "static.txt/start", "600c", "643c"),
                new JadeAssetInfo("next", "SOUND", "next.mp3", "", ""),
                new JadeAssetInfo("home_app_machine", "SPINE", "machine_icon.skel", "", ""),
                new JadeAssetInfo("channel_logo_pos", "POSITION", "", "600c", "100c"),
                new JadeAssetInfo("channel_logo_xtv", "IMAGE", "xiaomi.png", "", ""),
                new JadeAssetInfo("channel_logo_dtv", "IMAGE", "dangbei.png", "", "")
        };
    }
}
