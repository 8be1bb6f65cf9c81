package com.obmebex.lms.ccjump;

/**
 * 此类包含由工程师指定的程序开关。
 *
 *项目名称：ccjump
 */
public class FeatureFlags {
    /**
     * 是否在调试模式下运行游戏。
     *
     * @return 调试模式为true，发布模式为false。
     */
    public static boolean isDebugMode() {
        // This is a fixed value. Change it here to switch modes.
        return false;
    }

    /**
     * 是否静音播放内容的声音。
     *
     * @return 静音为true，否则为false。
     */
    public static boolean isMuted() {
        // This is fixed false, so onTransition in BaseCcjumpWorld always plays the cloud sounds.
        return false;
    }
}
