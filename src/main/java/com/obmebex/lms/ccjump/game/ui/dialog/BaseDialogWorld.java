/*
 * Base for the game's dialog worlds: it sizes each dialog to the configured screen width and
 * height, and its key handlers report every key as unhandled unless a subclass overrides them.
 */
package com.obmebex.lms.ccjump.game.ui.dialog;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import com.obmebex.lms.ccjump.navigation.KeyHandler;
import com.obmebex.lms.ccjump.navigation.KeyNavigator;

/**
 * 此类用作游戏中所有Dialog的基类
 * */
public class BaseDialogWorld extends DialogWorld implements KeyHandler {

	/**
	 * Not assigned here; subclasses that use key navigation must set it themselves.
	 */
	protected KeyNavigator keyNavigator;
	
	public BaseDialogWorld(DialogAsset dialogAsset) {
		super(dialogAsset, GdxConfig.width, GdxConfig.height);
	}
	
	@Override
	public boolean handleKeyDown(int keycode) {
		// Returning false leaves the key for other handlers.
		return false;
	}

	@Override
	public boolean handleKeyUp(int keycode) {
		return false;
	}

}
