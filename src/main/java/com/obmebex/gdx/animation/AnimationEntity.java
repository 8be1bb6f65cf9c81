package com.obmebex.gdx.animation;

import com.obmebex.gdx.entity.Entity;

/**
 * An entity that plays named animations a number of times (0 = endless) and then tells its
 * listener.
 */
public abstract class AnimationEntity extends Entity {

    protected AnimationListener animationListener;
    protected int playCount;
    protected boolean playing;

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public boolean isPlaying() {
        return playing;
    }

    public abstract void play();

    public void stop() {
        playing = false;
    }

    protected void onAnimationComplete() {
        playing = false;
        if (animationListener != null) {
            animationListener.onComplete(this);
        }
    }

    protected boolean enabled = true;

    /**
     * Switched off before the entity's own images are replaced from outside.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
