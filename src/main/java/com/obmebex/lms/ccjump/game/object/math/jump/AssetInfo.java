/*
 * Lists the fixed assets of the jump round as JadeAssetInfo entries: ten Spine skeletons, one
 * image, four music tracks and ten sound effects. Each entry has a name, a kind and a file,
 * followed by two empty strings. TYPE is the key that tells this list apart from the other asset
 * lists.
 */
package com.obmebex.lms.ccjump.game.object.math.jump;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 数学跳跃游戏资源配置: the skeletons, images and sounds every round uses. Question content is
 * added per round by ObjectMathJumpAsset.addAssetsFor.
 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * ObjectMathJumpGame reports this string as its asset type.
     */
    public static String TYPE = "object.math.jump";

    /**
     * The constructor fills the inherited data array, and entries keep this array order.
     */
    public AssetInfo() {
        // "ring" and "light" each appear twice, once as SPINE and once as SOUND, so a name alone
        // does not identify an entry here; its kind is needed too.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("block", "SPINE", "block.skel", "", ""),
                new JadeAssetInfo("hand", "SPINE", "hand.skel", "", ""),
                new JadeAssetInfo("hand_tv", "SPINE", "hand_tv.skel", "", ""),
                new JadeAssetInfo("particle", "SPINE", "particle.skel", "", ""),
                new JadeAssetInfo("ring", "SPINE", "ring.skel", "", ""),
                new JadeAssetInfo("spine_actor_upper_right", "SPINE", "spine_actor_upper_right.skel", "", ""),
                new JadeAssetInfo("spine_actor_upper_left", "SPINE", "spine_actor_upper_left.skel", "", ""),
                new JadeAssetInfo("light", "SPINE", "light.skel", "", ""),
                new JadeAssetInfo("shiny", "SPINE", "shiny.skel", "", ""),
                new JadeAssetInfo("attached_object", "SPINE", "attached_object.skel", "", ""),
                new JadeAssetInfo("dot", "IMAGE", "dot.png", "", ""),
                new JadeAssetInfo("music_loop1", "MUSIC", "music_loop1.mp3", "", ""),
                new JadeAssetInfo("music_loop2", "MUSIC", "music_loop2.mp3", "", ""),
                new JadeAssetInfo("music_loop3", "MUSIC", "music_loop3.mp3", "", ""),
                new JadeAssetInfo("hand_tv_music", "MUSIC", "hand_tv_music.mp3", "", ""),
                new JadeAssetInfo("jump", "SOUND", "jump.mp3", "", ""),
                new JadeAssetInfo("fly", "SOUND", "fly.mp3", "", ""),
                new JadeAssetInfo("jump_out", "SOUND", "jump_out.mp3", "", ""),
                new JadeAssetInfo("rebound", "SOUND", "rebound.mp3", "", ""),
                new JadeAssetInfo("power", "SOUND", "power.mp3", "", ""),
                new JadeAssetInfo("block_drop", "SOUND", "block_drop.mp3", "", ""),
                new JadeAssetInfo("ring", "SOUND", "ring.mp3", "", ""),
                new JadeAssetInfo("light", "SOUND", "light.mp3", "", ""),
                new JadeAssetInfo("lose_1", "SOUND", "lose_1.mp3", "", ""),
                new JadeAssetInfo("lose_2", "SOUND", "lose_2.mp3", "", "")
        };
    }
}
