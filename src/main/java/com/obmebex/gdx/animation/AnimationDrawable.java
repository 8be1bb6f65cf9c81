package com.obmebex.gdx.animation;

/**
 * A skeleton a spine entity can switch to (SpineAnimationEntity.setDrawable), e.g. one per
 * facing of a character.
 */
public class AnimationDrawable {

    private final SpineAnimationData data;

    public AnimationDrawable(SpineAnimationData data) {
        this.data = data;
    }

    public SpineAnimationData getData() {
        return data;
    }
}
