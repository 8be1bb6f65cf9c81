/*
 * Tweens an entity's SCALE to the given value; scale and duration are read at first build, and an
 * unset scale tweens toward 0.
 */
package core.engine.base.tween.control.effect;

import aurelienribon.tweenengine.Tween;
import com.obmebex.gdx.entity.Entity;
import core.engine.base.tween.control.ControlTween;

/**
 * Scales an entity to a value.
 */
public class ScaleTween extends ControlTween<ScaleTween> {

    private float scale;

    public ScaleTween(Entity target) {
        super(target);
    }

    public ScaleTween scale(float scale) {
        this.scale = scale;
        return this;
    }

    @Override
    protected Tween build() {
        return Tween.to(target, Entity.SCALE, duration).target(scale);
    }
}
