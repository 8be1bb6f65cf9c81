/*
 * Holds a fixed map from integer ids to display texts, built once in a lazily created shared
 * instance; get returns null for any id not in the map.
 */
package com.obmebex.lib.gdx.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts that the Android side shows without a resource, by id.
 */
public class StringTable {

    private static StringTable instance;

    private final Map<Integer, String> strings = new HashMap<>();

    private StringTable() {
        strings.put(9001, "分享到");
        strings.put(9002, "没有存储权限，无法分享截图");
        strings.put(11001, "正在同步购买记录…");
        strings.put(13001, "正在获取购买记录…");
        strings.put(13002, "已恢复购买");
        strings.put(13004, "没有可恢复的购买");
    }

    public static StringTable getInstance() {
        if (instance == null) {
            instance = new StringTable();
        }
        return instance;
    }

    /**
     * The id is a boxed Integer, so get(null) finds no entry and returns null.
     */
    public String get(Integer id) {
        return strings.get(id);
    }
}
