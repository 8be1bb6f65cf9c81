/*
 * Loads and saves PersistentData as one JSON string in libGDX Preferences named after VERSION.
 * getData parses it once and caches the result, and save writes back the cached object, so callers
 * change the object that getData returned and then call save.
 */
package com.obmebex.lms.ccjump.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;

/**
 * {@link PersistentData} 存储方式
 */
public class SaveManager implements com.obmebex.lib.gdx.core.progress.ProgressProvider {

	static public SaveManager INSTANCE;
	public final static long VERSION = 1L;
	final static String DATA_KEY = "";

	private Preferences preferences;
	private PersistentData data;

	public SaveManager() {
		// Gdx.app must be set before this constructor runs.
		preferences = Gdx.app.getPreferences(String.valueOf(VERSION));
	}

	public static SaveManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SaveManager();
		}
		return INSTANCE;
	}

	@Override
	public float getProgress() {
		return getData().getProgress();
	}

	public PersistentData getData() {
		if (data == null) {
			String json = preferences.getString(DATA_KEY);
			try {
				Json serializer = new Json();
				data = serializer.fromJson(PersistentData.class, json);
			} catch (Exception e) {
			}
		}
		if (data == null) {
			data = new PersistentData();
		}
		return data;
	}

	public void save() {
		Json serializer = new Json();
		String json = serializer.toJson(data);
		preferences.putString(DATA_KEY, json);
		preferences.flush();
	}
}
