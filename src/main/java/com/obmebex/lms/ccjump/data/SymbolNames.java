/*
 * A public, mutable map from comparison and arithmetic symbols to English names, such as ">" to
 * greater and "+" to plus.
 */
package com.obmebex.lms.ccjump.data;

import java.util.HashMap;

public class SymbolNames {
    
    public static HashMap<String, String> NAMES = new HashMap<String, String>();
    static {
        NAMES.put("", "greater");
        NAMES.put("", "equal");
        NAMES.put("", "less");
        
        NAMES.put(">", "greater");
        NAMES.put("=", "equal");
        NAMES.put("<", "less");
        
        NAMES.put("-", "minus");
        NAMES.put("+", "plus");
    }
}
