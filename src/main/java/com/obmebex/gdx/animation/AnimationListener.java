package com.obmebex.gdx.animation;

/**
 * Told when an animation entity has finished its plays.
 */
public abstract class AnimationListener {

    public void onComplete(AnimationEntity entity) {
    }
}
