/*
 * Base of entity tweens. Subclasses supply build(), and the chained setters only record settings.
 * toTween first builds the Tween, adds the yoyo repeat and the callback, and caches the result.
 * start() and TweenSequence.push both go through toTween, so duration or repeat set after that
 * first build have no effect. setCallback also reaches an already built tween.
 */
package core.engine.base.tween.control;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import com.obmebex.gdx.entity.Entity;

/**
 * A tween on an entity, built with chained calls and run on the tween manager of the entity's
 * world. A repeat goes back and forth (there and back counts two).
 */
public abstract class ControlTween<T extends ControlTween<T>> {

    protected final Entity target;
    protected float duration;
    private int repeatCount;
    private float repeatDelay;
    private TweenCallback callback;
    private Tween tween;

    protected ControlTween(Entity target) {
        this.target = target;
    }

    protected abstract Tween build();

    @SuppressWarnings("unchecked")
    public T duration(float duration) {
        this.duration = duration;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T repeat(int count, float delay) {
        this.repeatCount = count;
        this.repeatDelay = delay;
        return (T) this;
    }

    public void setCallback(TweenCallback callback) {
        this.callback = callback;
        if (tween != null) {
            tween.setCallback(callback);
        }
    }

    Tween toTween() {
        if (tween == null) {
            tween = build();
            if (repeatCount > 0) {
                // A count of 1 plays forward then back; a count of 0 or less leaves a single pass.
                tween.repeatYoyo(repeatCount, repeatDelay);
            }
            if (callback != null) {
                tween.setCallback(callback);
            }
        }
        return tween;
    }

    static TweenManager managerOf(Entity entity) {
        return entity.getWorld().getTweenManager();
    }

    public void start() {
        toTween().start(managerOf(target));
    }
}
