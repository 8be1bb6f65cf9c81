/*
 * Press feedback that may animate an entity other than the one touched. On press it records the
 * target's current scale and tweens to that scale times the factor. On release it tweens back to
 * the recorded scale. Each tween first kills the target's running SCALE tween, so a quick release
 * cancels a half-done shrink. Without a world, the scale is set at once.
 */
package common.gdx.base.input.touch;

import aurelienribon.tweenengine.Tween;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import common.gdx.base.input.EntityListener;

/**
 * Press effect: while the host entity is pressed the target shrinks to the given scale, and grows
 * back on release, each over the duration.
 */
public class ScaleTouchListener extends EntityListener {

    private final Entity target;
    private final float scale;
    private final float duration;
    private float interval;
    private float lastPress = -1;
    private float baseScale = 1;

    public ScaleTouchListener(Entity target, float scale, float duration) {
        this.target = target;
        this.scale = scale;
        this.duration = duration;
    }

    public ScaleTouchListener setInterval(float interval) {
        this.interval = interval;
        return this;
    }

    @Override
    public void onTouchDown(Entity entity, int pointer, float x, float y) {
        JadeWorld world = entity.getWorld();
        float now = world == null ? 0 : world.getTime();
        // Presses within the interval of the last counted press are ignored. Their release still
        // tweens back to the scale recorded by that earlier press.
        if (lastPress >= 0 && now - lastPress < interval) {
            return;
        }
        lastPress = now;
        baseScale = target.getScale();
        tween(baseScale * scale);
    }

    @Override
    public void onTouchUp(Entity entity, int pointer, float x, float y, boolean inside) {
        tween(baseScale);
    }

    private void tween(float value) {
        JadeWorld world = target.getWorld();
        if (world == null) {
            target.setScale(value);
            return;
        }
        world.getTweenManager().killTarget(target, Entity.SCALE);
        Tween.to(target, Entity.SCALE, duration).target(value).start(world.getTweenManager());
    }
}
