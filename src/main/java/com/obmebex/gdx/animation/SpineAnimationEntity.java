package com.obmebex.gdx.animation;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * A spine skeleton drawn with its origin at the entity's centre. setAnimation/addAnimation set
 * and queue animations; play() starts them. A set play count replaces the loop flag of the first
 * animation: it runs that many times, then the listener is told.
 */
public class SpineAnimationEntity extends AnimationEntity {

    private static SkeletonRenderer renderer;

    private final SpineAnimationData data;
    private final Skeleton skeleton;
    private final AnimationState state;
    private String animation;
    private boolean loop;
    private final java.util.List<Object[]> queued = new java.util.ArrayList<>();
    private int completed;

    public SpineAnimationEntity(SpineAnimationData data) {
        this.data = data;
        this.skeleton = new Skeleton(data.getSkeletonData());
        this.state = new AnimationState(data.getStateData());
        setSize(data.getSkeletonData().getWidth(), data.getSkeletonData().getHeight());
        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if (!playing || entry.getAnimation().getName().equals(animation) == false) {
                    return;
                }
                completed++;
                if (!loop || (playCount > 0 && completed >= playCount)) {
                    if (queued.isEmpty()) {
                        onAnimationComplete();
                    }
                }
            }
        });
    }

    public SpineAnimationData getData() {
        return data;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public AnimationState getAnimationState() {
        return state;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String name) {
        setAnimation(name, false);
    }

    public void setAnimation(String name, boolean loop) {
        this.animation = name;
        this.loop = loop;
        queued.clear();
    }

    public void addAnimation(String name, boolean loop) {
        queued.add(new Object[]{name, loop});
    }

    public boolean hasAnimation(String name) {
        return data.getSkeletonData().findAnimation(name) != null;
    }

    @Override
    public void play() {
        if (animation == null || !hasAnimation(animation)) {
            return;
        }
        playing = true;
        completed = 0;
        boolean repeat = loop || playCount > 1;
        state.setAnimation(0, animation, repeat);
        for (Object[] q : queued) {
            state.addAnimation(0, (String) q[0], (Boolean) q[1], 0);
        }
        if (playCount > 1) {
            loop = true;
        }
    }

    @Override
    public void stop() {
        super.stop();
        state.clearTracks();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        state.update(delta);
    }

    @Override
    public synchronized void draw(Batch batch) {
        skeleton.setPosition(getDrawX() + width / 2, getDrawY() + height / 2);
        skeleton.setScaleX(scale);
        skeleton.setScaleY(scale);
        skeleton.getRootBone().setRotation(rotation);
        skeleton.getColor().a = getDrawAlpha();
        state.apply(skeleton);
        skeleton.updateWorldTransform();
        if (renderer == null) {
            renderer = new SkeletonRenderer();
        }
        renderer.draw(batch, skeleton);
        super.draw(batch);
    }
}
