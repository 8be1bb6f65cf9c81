package com.obmebex.lms.ccjump;

import com.obmebex.gdx.config.BaseConfig;

/**
 * 此类用于游戏开发过程中工程师测试用的程序开关。
 */
public class RuntimeSwitches extends BaseConfig {

    /**
     * 是否打开声音。
     */
    public static boolean isSoundOn = true;

    /**
     * 是否打开测试功能。
     */
    public static boolean isTestMode = false;

    /**
     * 自动玩游戏的开关。
     */
    public static boolean isAutoPlay = false;

    /**
     * 是否打开日志。
     */
    public static boolean isLoggingOn = false;

    /**
     * 是否打开教程。
     */
    public static boolean isTutorialOn = false;

    /**
     * 是否打开提示。
     */
    public static boolean isHintOn = false;
}
