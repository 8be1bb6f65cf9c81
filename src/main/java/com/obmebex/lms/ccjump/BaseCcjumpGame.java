package com.obmebex.lms.ccjump;

import com.obmebex.lib.gdx.core.rad.RadGame;

/**
 * 游戏基类
 * U 游戏主世界
 * V 游戏资源类
 *
 *项目名称：ccjump
 * <p/>
 */
public abstract class BaseCcjumpGame<U extends BaseCcjumpWorld, V extends BaseCcjumpAsset> extends RadGame<U, V> {

	/**
	 * 获取游戏名称
	 *
	 * @return 游戏名称
	 */
	@Override
	public String getGameName() {
		// Must match GameConfig.GAME_NAME. It also prefixes asset paths such as the pause image.
		return "ccjump";
	}

}
