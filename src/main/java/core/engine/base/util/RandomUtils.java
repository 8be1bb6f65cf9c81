package core.engine.base.util;

import com.badlogic.gdx.math.MathUtils;

/**
 * Random numbers.
 */
public class RandomUtils {

    /**
     * @return a whole number from min to max, both included
     */
    public static int nextInt(int min, int max) {
        return MathUtils.random(min, max);
    }
}
