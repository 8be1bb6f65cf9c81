package com.obmebex.gdx.animation;

import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonData;

/**
 * A loaded skeleton with its animation mixing data; entities made from it share both.
 */
public class SpineAnimationData {

    private final SkeletonData skeletonData;
    private final AnimationStateData stateData;

    public SpineAnimationData(SkeletonData skeletonData) {
        this.skeletonData = skeletonData;
        this.stateData = new AnimationStateData(skeletonData);
    }

    public SkeletonData getSkeletonData() {
        return skeletonData;
    }

    public AnimationStateData getStateData() {
        return stateData;
    }
}
