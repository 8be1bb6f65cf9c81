package com.obmebex.lms.ccjump;

import com.obmebex.gdx.jade.JadeGameFactory;
import com.obmebex.lib.gdx.core.rad.RadGame;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpGame;
import com.obmebex.lms.ccjump.game.ui.grade.UiGradeGame;
import com.obmebex.lms.ccjump.game.ui.home.UiHomeGame;

/**
 * 游戏基类
 * U 游戏主世界
 * V 游戏资源类
 *
 *项目名称：ccjump
 * <p/>
 */
public abstract class BaseCcjumpGame<U extends BaseCcjumpWorld, V extends BaseCcjumpAsset> extends RadGame<U, V> {

	// The games an intent may start, under the asset type each reports.
	static {
		JadeGameFactory.register(com.obmebex.lms.ccjump.game.ui.home.AssetInfo.TYPE, UiHomeGame.class);
		JadeGameFactory.register(com.obmebex.lms.ccjump.game.ui.grade.AssetInfo.TYPE, UiGradeGame.class);
		JadeGameFactory.register(com.obmebex.lms.ccjump.game.object.math.jump.AssetInfo.TYPE, ObjectMathJumpGame.class);
	}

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
