/*
 * Holds saved single-player progress: a list of level records with the latest one as current, a
 * grade name, a hint-animation flag and a per-game map from level keys to start rounds.
 * SaveManager writes this object to JSON and reads it back.
 */
package com.obmebex.lms.ccjump.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单机游戏持久性数据
 */
public class PersistentData implements com.obmebex.gdx.proguard.Keep {

	public static final String ID = "";

	static final int NUM_TOTAL_LEVEL = 48;
	private static final Integer DEFAULT_GAME_START_ROUND = 1;

	private LevelRecord currentOutputInfo;

	private List<LevelRecord> gameOutputInfoList = new ArrayList<LevelRecord>();
	private String gradeName;
	/**
	 * 构成：<游戏，<答对的关卡，开始回合>>
	 */
	private HashMap<String, HashMap<String, Integer>> gameProcessRegister = new HashMap<String, HashMap<String, Integer>>();

	private boolean isPlayingHintAnimation = true;

	public void setPlayingHintAnimation(boolean isPlayingHintAnimation) {
		this.isPlayingHintAnimation = isPlayingHintAnimation;
	}

	public int getCurrentLevel() {
		if (currentOutputInfo == null) {
			// No record has been added yet, or reset has run.
			return 0;
		}
		return currentOutputInfo.level;
	}
	
	public String getGradeName(){
		if(gradeName == null) {
			// A null grade is replaced by SELECT and stored in the field.
			gradeName = GameConstants.SELECT;
		}
		return gradeName;
	}
	
	public int getMaxLevel(){
		// Starts at 0, so an empty list and a list holding only negative levels both give 0.
		int maxLevel = 0;
		for (LevelRecord info : gameOutputInfoList){
			if (info.level > maxLevel)
				maxLevel = info.level;
		}
		return maxLevel;
	}

	/**
	 * The best level reached in any recorded round.
	 */
	public int getTopScore() {
		return getMaxLevel();
	}

	/**
	 * The level reached in the last recorded round.
	 */
	public int getCurrentScore() {
		return getCurrentLevel();
	}

	public float getProgress() {
		int level = 0;
		// Counts level entries across all games, not round values: two games with 3 and 5 levels
		// give 8 / 48 ≈ 0.167, and more than 48 entries give a value above 1.
		for (Map.Entry<String, HashMap<String, Integer>> entry : gameProcessRegister.entrySet()) {
			level += entry.getValue().size();
		}
		return level / ((float)NUM_TOTAL_LEVEL);
	}

	public boolean isPlayingHintAnimation() {
		return isPlayingHintAnimation;
	}

	public void reset() {
		currentOutputInfo = null;
		gameOutputInfoList.clear();
		gameProcessRegister.clear();
		gradeName = GameConstants.SELECT;
		isPlayingHintAnimation = true;
	}

	public void addOutputInfo(LevelRecord outputInfo) {
		gameOutputInfoList.add(outputInfo);
		currentOutputInfo = outputInfo;
	}

	public void setGradeName(String value) {
		gradeName = value;
	}

	public Integer getGameRecord(String game, String level) {
		if (!gameProcessRegister.containsKey(game)) {
			// An unknown game and an unknown level both give round 1.
			return DEFAULT_GAME_START_ROUND;
		}

		HashMap<String, Integer> levelMap = gameProcessRegister.get(game);
		if (!levelMap.containsKey(level)) {
			return DEFAULT_GAME_START_ROUND;
		}

		return levelMap.get(level);
	}

	public void setGameRecord(String game, String level, Integer round) {
		if (!gameProcessRegister.containsKey(game)) {
			gameProcessRegister.put(game, new HashMap<String, Integer>());
		}

		HashMap<String, Integer> levelMap = gameProcessRegister.get(game);
		if (!levelMap.containsKey(level)) {
			levelMap.put(level, DEFAULT_GAME_START_ROUND);
		}
		
		// Whatever was stored before, the level ends up mapped to round; a null round is stored as
		// null, and getGameRecord then returns null.
		levelMap.put(level, round);
	}
}
