package com.obmebex.gdx.animation;

/**
 * Told of each event key of a spine animation as it is reached.
 */
public interface AnimationEventListener {

    void onEvent(AnimationEntity entity, String animationName, String eventName);
}
