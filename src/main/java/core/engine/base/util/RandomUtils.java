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

    /**
     * @return a whole number from min to max, max excluded
     */
    public static int randomInt(int min, int max) {
        return MathUtils.random(min, max - 1);
    }

    public static float randomFloat(float min, float max) {
        return MathUtils.random(min, max);
    }

    /**
     * @return a whole number from 0 to n, n excluded
     */
    public static int nextInt(int n) {
        return MathUtils.random(n - 1);
    }

    public static boolean nextBoolean() {
        return MathUtils.randomBoolean();
    }
}
