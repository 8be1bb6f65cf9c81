/*
 * Kills every tween aimed at the entity in its world's tween manager; it does nothing for an
 * entity without a world.
 */
package core.engine.base.tween.control;

import com.obmebex.gdx.entity.Entity;

/**
 * Stops the tweens running on an entity.
 */
public class TweenController {

    private static final TweenController INSTANCE = new TweenController();

    public static TweenController getInstance() {
        return INSTANCE;
    }

    public void kill(Entity target) {
        if (target.getWorld() != null) {
            target.getWorld().getTweenManager().killTarget(target);
        }
    }
}
