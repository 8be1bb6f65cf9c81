package com.obmebex.lms.ccjump;

/**
 * Configuration of Android game settings.
 * Runtime switches go to {@link RuntimeSwitches}
 *
 *项目名称：ccjump
 */
public class GameConfig {

	/**
	 * Must equal BaseCcjumpGame.getGameName(), which also uses "ccjump".
	 */
	public static final String GAME_NAME = "ccjump";

	public static final String PACKAGE_NAME = "com.obmebex.lms.ccjump";

	// Enable logging.
	public static boolean ENABLE_LOG = true;

	// Enable in-app update check.
	public static boolean ENABLE_UPDATE = true;

	public static boolean extraFlag = false;
	public static boolean secondaryFlag = false;

	/**
	 * Statistics service keys.
	 */
	public static String STATS_APP_KEY = "YOUR_STATS_APP_KEY";
	public static String STATS_SECRET_KEY = "YOUR_STATS_SECRET_KEY";

	/**
	 * Google Analytics ID.
	 */
	public static String ANALYTICS_TRACKING_ID = "YOUR_ANALYTICS_TRACKING_ID";

	/**
	 * SDK keys.
	 */
	public static String SDK_KEY_1 = "YOUR_SDK_KEY_1";
	public static String SDK_KEY_2 = "YOUR_SDK_KEY_2";
	public static String EXTRA_PARAM = "";

	/**
	 * This differs from PACKAGE_NAME by the ".android" suffix. Do not use one in place of the
	 * other.
	 */
	public static String ANDROID_PACKAGE_NAME = "com.obmebex.lms.ccjump.android";
	public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	public static String VERSION_NAME = "v1.0";
	public static String VERSION_SUFFIX = "1a";

	public static String LANGUAGE = "chinese";
	// The bundle's assets ship with the app and are never unloaded automatically.
	public static boolean PRELOAD = true;
	public static boolean PERSISTENT = true;
}
