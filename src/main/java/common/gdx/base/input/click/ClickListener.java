/*
 * Turns a press followed by a release over the entity into onClick. onTouchDown arms the pressed
 * flag. onTouchUp acts only when armed and inside, then checks the interval against the world
 * clock. It then calls onClick at once, or schedules it on the world after the delay.
 */
package common.gdx.base.input.click;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import common.gdx.base.input.EntityListener;

/**
 * A touch that ends over the entity it began on is a click; onClick runs after the delay, and
 * clicks closer together than the interval are dropped.
 */
public abstract class ClickListener extends EntityListener {

    private float delay;
    private float interval;
    private float lastClick = -1;
    private boolean pressed;

    public abstract void onClick(Entity entity);

    public ClickListener withDelay(float delay) {
        this.delay = delay;
        return this;
    }

    public ClickListener setInterval(float interval) {
        this.interval = interval;
        return this;
    }

    @Override
    public void onTouchDown(Entity entity, int pointer, float x, float y) {
        pressed = true;
    }

    @Override
    public void onTouchUp(final Entity entity, int pointer, float x, float y, boolean inside) {
        // A release outside the entity, or one with no press seen first, disarms the flag and
        // clicks nothing.
        if (!pressed || !inside) {
            pressed = false;
            return;
        }
        pressed = false;
        JadeWorld world = entity.getWorld();
        float now = world == null ? 0 : world.getTime();
        // With interval 0.5, a click at time 2.0 sets lastClick. One at 2.3 is dropped without
        // moving lastClick, so one at 2.6 passes.
        if (lastClick >= 0 && now - lastClick < interval) {
            return;
        }
        lastClick = now;
        if (delay <= 0 || world == null) {
            onClick(entity);
        } else {
            world.runDelayed(new Runnable() {
                @Override
                public void run() {
                    onClick(entity);
                }
            }, delay);
        }
    }
}
