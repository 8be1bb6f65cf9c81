/*
 * Sets up ccjump asset loading. The static block makes the game file resolver read every name from
 * libGDX local storage, and the constructor passes the Local file type to RadAsset. loadAssets
 * loads a font from rootPath after the base assets.
 */
package com.obmebex.lms.ccjump;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.text.TextFont;
import com.obmebex.lib.gdx.core.rad.RadAsset;
import core.common.app.asset.GameFileResolver;

/**
 * 游戏资源配置
 *
 *项目名称：ccjump
 */
public class BaseCcjumpAsset extends RadAsset  {

	private static final String FONT_FILE_NAME = "source_han_sans_light.ttf";

	//设置资源文件的解析方式
	static {
		GameFileResolver.setResolver(new FileHandleResolver() {
			@Override
			public FileHandle resolve(String fileName) {
				return Gdx.files.local(fileName);
			}
		});
	}

	//字体
	private TextFont font;

	public BaseCcjumpAsset(JadeGame<?, ?> game) {
		super(game, getAssetFileType());

	}

	//本地文件加载
	public static Files.FileType getAssetFileType() {
		return Files.FileType.Local;
	}

	public TextFont getFont() { return font; }

	//资源加载
	@Override
	public void loadAssets() {
		super.loadAssets();
		// font stays null until this runs, so getFont returns null before loading.
		font = loadFont(rootPath + "/" + FONT_FILE_NAME);
	}

}
