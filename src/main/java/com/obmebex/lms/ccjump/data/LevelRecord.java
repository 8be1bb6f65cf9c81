/*
 * Holds the level reached in one round; PersistentData keeps a list of these records.
 */
package com.obmebex.lms.ccjump.data;

/**
 * 闯关信息
 */
public class LevelRecord {
	
	public int level;

}
