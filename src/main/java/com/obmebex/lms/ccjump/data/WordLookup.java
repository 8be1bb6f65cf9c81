/*
 * A static word table behind lookup, which returns the stored word for a key, or null when that
 * key was never put.
 */
package com.obmebex.lms.ccjump.data;

import java.util.HashMap;

public class WordLookup {
	
	private static HashMap<String, String> WORDS = new HashMap<String, String>();
	
	static {
		WORDS.put("", "");
		WORDS.put("", "dancing");
		WORDS.put("", "elephant");
		WORDS.put("", "jumping");
		WORDS.put("", "lion");
		WORDS.put("", "ride");
		WORDS.put("", "sheep");
		WORDS.put("", "tiger");
		WORDS.put("", "kick");
	}

    public static String lookup(String word){
    	if(WORDS.containsKey(word)){
    		return WORDS.get(word);
    	} else {
    		return null;
    	}
	}
}
