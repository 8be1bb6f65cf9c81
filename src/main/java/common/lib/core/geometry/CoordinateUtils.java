package common.lib.core.geometry;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeWorld;

/**
 * Conversions between a world's design space and screen pixels.
 */
public class CoordinateUtils {

    /**
     * @return the screen point (y down) of the world point
     */
    public static Vector2 worldToScreen(JadeWorld world, Vector2 point) {
        Vector2 p = GameLauncher.getInstance().project(point);
        return new Vector2(p.x, Gdx.graphics.getHeight() - p.y);
    }
}
