/*
 * Tweens an entity's XY to the point given through target, over the duration set on ControlTween;
 * both are read only when the tween is first built.
 */
package core.engine.base.tween.control.effect;

import aurelienribon.tweenengine.Tween;
import com.obmebex.gdx.entity.Entity;
import core.engine.base.tween.control.ControlTween;

/**
 * Moves an entity to a position.
 */
public class MoveTween extends ControlTween<MoveTween> {

    private float x, y;

    public MoveTween(Entity target) {
        super(target);
    }

    public MoveTween target(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    @Override
    protected Tween build() {
        return Tween.to(target, Entity.XY, duration).target(x, y);
    }
}
