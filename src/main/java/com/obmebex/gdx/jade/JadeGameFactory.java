package com.obmebex.gdx.jade;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes a game from its type name (the asset type it reports), for games started by an intent.
 */
public class JadeGameFactory {

    private static final Map<String, Class<? extends JadeGame<?, ?>>> TYPES = new HashMap<>();

    public static void register(String type, Class<? extends JadeGame<?, ?>> gameClass) {
        TYPES.put(type, gameClass);
    }

    /**
     * @return a game of the given type, the class's getInstance() where it has one; null when the
     * type is unknown
     */
    public static JadeGame<?, ?> create(String type) {
        Class<? extends JadeGame<?, ?>> gameClass = TYPES.get(type);
        if (gameClass == null) {
            return null;
        }
        try {
            try {
                return (JadeGame<?, ?>) gameClass.getMethod("getInstance").invoke(null);
            } catch (NoSuchMethodException e) {
                return gameClass.getConstructor().newInstance();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
