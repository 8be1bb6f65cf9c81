/*
 * Home game singleton pairing UiHomeWorld and UiHomeAsset, created on the first getInstance call;
 * its asset type is this package's "ui.home".
 */
package com.obmebex.lms.ccjump.game.ui.home;

import com.obmebex.lms.ccjump.BaseCcjumpGame;

/**
 * 主页
 */
public class UiHomeGame extends BaseCcjumpGame<UiHomeWorld, UiHomeAsset> {

	private static UiHomeGame instance;

	/**
	 * 获取当前实例
	 */
	public static UiHomeGame getInstance() {
		// Later calls return the same game, so its world and assets are shared by every caller.
		if (instance == null) {
			instance = new UiHomeGame();
		}

		return instance;
	}

	@Override
	public String getAssetType() {
		return AssetInfo.TYPE;
	}
}
