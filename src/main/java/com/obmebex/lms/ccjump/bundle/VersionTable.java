/*
 * Maps bundle names to version strings; getVersion is a plain HashMap lookup and returns null for
 * any unregistered name.
 */
package com.obmebex.lms.ccjump.bundle;

import java.util.HashMap;

/**
 * 版本形态注册表
 */
public class VersionTable {

	static HashMap<String, String> VERSIONS = new HashMap<String, String>();
	static {
		VERSIONS.put("bundle", "1.4.9");		
	};
	
	public static String getVersion(String bundle) {
		return VERSIONS.get(bundle);
	}
}
