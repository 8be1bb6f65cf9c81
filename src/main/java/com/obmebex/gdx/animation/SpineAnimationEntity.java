/*
 * Drives a spine skeleton through its AnimationState: update() advances the state by the frame
 * time, and draw() poses the skeleton from it at the entity's centre with scale, rotation and the
 * accumulated alpha. The first animation and its queued follow-ups reach track 0 only when play()
 * runs. A state listener counts finished passes of the first animation to decide when the
 * animation listener is told. A second, optional one forwards event keys.
 */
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

    /**
     * Created on the first draw and shared by every instance.
     */
    private static SkeletonRenderer renderer;

    private SpineAnimationData data;
    private Skeleton skeleton;
    private final AnimationState state;
    private String animation;
    private boolean loop;
    /**
     * Each entry is {name, loop flag}, read back by casts in play().
     */
    private final java.util.List<Object[]> queued = new java.util.ArrayList<>();
    /**
     * Passes of the first animation finished since the last play().
     */
    private int completed;

    public SpineAnimationEntity(SpineAnimationData data) {
        this.data = data;
        this.skeleton = new Skeleton(data.getSkeletonData());
        this.state = new AnimationState(data.getStateData());
        setSize(data.getSkeletonData().getWidth(), data.getSkeletonData().getHeight());
        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // Ignores completions after stop() and those of queued or other animations, so
                // only the first animation's passes count.
                if (!playing || entry.getAnimation().getName().equals(animation) == false) {
                    return;
                }
                completed++;
                // Done when the first animation does not repeat or the count is reached: with
                // playCount 3 the track loops and the third completion ends it. While animations
                // are queued the listener is not told here.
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

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String name) {
        setAnimation(name, false);
    }

    public void setAnimation(String name, boolean loop) {
        this.animation = name;
        this.loop = loop;
        // Because the queue is cleared here, addAnimation calls only hold if made after
        // setAnimation.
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
        // A count above 1 needs a looping track so that complete fires once per pass.
        boolean repeat = loop || playCount > 1;
        state.setAnimation(0, animation, repeat);
        for (Object[] q : queued) {
            state.addAnimation(0, (String) q[0], (Boolean) q[1], 0);
        }
        // Forcing loop keeps the !loop test in the listener from ending after the first pass; the
        // flag stays set for later plays.
        if (playCount > 1) {
            loop = true;
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Removes the track entries, so the state no longer advances or applies them.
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
        // Apply sets the bones' local poses from the state, and the world transform must be
        // recomputed from them before rendering, or the render would use stale transforms.
        state.apply(skeleton);
        skeleton.updateWorldTransform();
        if (renderer == null) {
            renderer = new SkeletonRenderer();
        }
        renderer.draw(batch, skeleton);
        // Children are drawn afterwards, so they appear over the skeleton.
        super.draw(batch);
    }

    private AnimationEventListener eventListener;

    /**
     * A new entity on the template's skeleton data.
     */
    public SpineAnimationEntity(SpineAnimationEntity template) {
        this(template.getData());
    }

    public void setTimeScale(float timeScale) {
        state.setTimeScale(timeScale);
    }

    /**
     * Seconds on the clock of the world the entity is in.
     */
    public float getStateTime() {
        // Needs the entity to be in a world.
        return world.getTime();
    }

    /**
     * Draws the drawable's skeleton from now on; the animations keep playing on it.
     */
    public void setDrawable(AnimationDrawable drawable) {
        data = drawable.getData();
        // The AnimationState keeps its old mixing data and poses this new skeleton on the next
        // draw; the entity size is not changed.
        skeleton = new Skeleton(data.getSkeletonData());
    }

    public com.esotericsoftware.spine.Slot getSlot(String slotName) {
        return skeleton.findSlot(slotName);
    }

    /**
     * Shows the region in the slot, as an attachment named after the slot.
     */
    public void replaceRegion(String slotName, com.badlogic.gdx.graphics.g2d.TextureRegion region) {
        replaceAttachment(slotName, slotName, region);
    }

    public void replaceAttachment(String slotName, String attachmentName,
            com.badlogic.gdx.graphics.g2d.TextureRegion region) {
        com.esotericsoftware.spine.attachments.RegionAttachment attachment =
                new com.esotericsoftware.spine.attachments.RegionAttachment(attachmentName);
        attachment.setRegion(region);
        attachment.setWidth(region.getRegionWidth());
        attachment.setHeight(region.getRegionHeight());
        // Recomputes the attachment's vertex offsets from the new width and height.
        attachment.updateOffset();
        skeleton.findSlot(slotName).setAttachment(attachment);
    }

    /**
     * Shows the named attachment of the skin in the slot; null empties the slot.
     */
    public void setAttachment(String slotName, String attachmentName) {
        skeleton.setAttachment(slotName, attachmentName);
    }

    /**
     * The listener is told of each event key the playing animation reaches.
     */
    public void setEventListener(AnimationEventListener listener) {
        // An adapter is registered only while no listener is held; later calls just replace the
        // field it reads, so passing null silences it.
        if (eventListener == null) {
            state.addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void event(AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
                    if (eventListener != null) {
                        eventListener.onEvent(SpineAnimationEntity.this, entry.getAnimation().getName(),
                                event.getData().getName());
                    }
                }
            });
        }
        eventListener = listener;
    }
}
