/*
 * Builds a sequence timeline from control tweens in push order. It starts that timeline on the
 * tween manager of the first pushed tween's entity, so a tween must be pushed before start.
 */
package core.engine.base.tween.control;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;
import com.obmebex.gdx.entity.Entity;

/**
 * Entity tweens run one after the other.
 */
public class TweenSequence {

    private final Timeline timeline = Timeline.createSequence();
    private Entity target;

    public TweenSequence push(ControlTween<?> tween) {
        timeline.push(tween.toTween());
        if (target == null) {
            target = tween.target;
        }
        return this;
    }

    public void setCallback(TweenCallback callback) {
        timeline.setCallback(callback);
    }

    public void start() {
        timeline.start(ControlTween.managerOf(target));
    }
}
