/*
 * Drives the jumping character: it keeps a position in isometric (x, y, z) space, converts it to
 * screen coordinates on every update, and switches between two spine drawables by orientation.
 * startJump reads the current JumpPlan and sets up constant-velocity horizontal motion and
 * gravity-driven vertical motion. update advances that arc from the animation state time until
 * finishJump ends it and runs the caller's callback. Particle and ring effects are separate spine
 * entities added to the world at construction, kept one z-order above and one below the actor.
 * Drop-in and tweenTo run on the world's tween manager.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.gdx.animation.AnimationDrawable;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.lms.ccjump.AppConfig;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpGame;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.block.JumpConstants;
import com.obmebex.lms.ccjump.game.object.math.jump.block.JumpPlan;

/**
 * 跳跃的角色实体
 */
public class ObjectMathJumpActorEntity extends SpineAnimationEntity {
    /**
     * Per-jump state, reused across jumps; start time is in animation state time and velocities
     * are in isometric units per second.
     */
    class JumpingInfo {
        public boolean jumping;
        public float startTime;
        public Vector3 startPosition;
        public float duration;

        float velocityX;
        float velocityY;
        float velocityZ;

        public JumpingInfo() {}
    }

    private int orientation = 0;
    private Vector3 isometricPosition = new Vector3();

    private ObjectMathJumpWorld mWorld;
    private JumpingInfo actorJumpingInfo;
    private AnimationDrawable[] actorDrawables;
    private SpineAnimationEntity particleEntity;
    private SpineAnimationEntity ringEntity;
    /**
     * Keeps a new ring from starting while one is playing; the ring's completion listener clears
     * it.
     */
    private boolean isRinging;

    /**
     * Set by startJump and run from finishJump when the arc ends.
     */
    private Runnable jumpCallback;

    /**
     * Reads the world from the game singleton, so the world and its assets must exist before an
     * actor is built; it also adds the particle and ring entities to that world.
     */
    public ObjectMathJumpActorEntity() {
        super(ObjectMathJumpGame.getInstance().getWorld().getAsset().getSpine(JumpConstants.SPINE_ACTOR_NAMES[0]));
        mWorld = ObjectMathJumpGame.getInstance().getWorld();
        actorJumpingInfo = new JumpingInfo();
        // Indices 0 and 1 of this array are the only valid orientations for setDirection.
        actorDrawables = new AnimationDrawable[] { new AnimationDrawable(mWorld.getAsset().getSpine(JumpConstants.SPINE_ACTOR_NAMES[0])), new AnimationDrawable(mWorld.getAsset().getSpine(JumpConstants.SPINE_ACTOR_NAMES[1])) };

        createParticleEffect();
        createRingEffect();
    }

    private void createParticleEffect() {
        particleEntity = new SpineAnimationEntity(mWorld.getAsset().getSpine("particle"));
        particleEntity.setVisibility(1);
        mWorld.addEntity(particleEntity);
    }

    private void createRingEffect() {
        ringEntity = new SpineAnimationEntity(mWorld.getAsset().getSpine("ring"));
        ringEntity.setVisibility(1);
        mWorld.addEntity(ringEntity);
    }

    private void resetParticleEffect() {
        particleEntity.stop();
        particleEntity.setVisibility(1);
    }

    /**
     * Clears jumping first, so later updates stop moving the actor. The ring plays at the plan
     * target's screen position only when the jump count is 1 and no ring is already playing.
     */
    private void finishJump() {
        actorJumpingInfo.jumping = false;
        mWorld.getEffectManager().playRebound();
        setTimeScale(1f);
        setAnimation("effect_3", false);
        play();

        if (mWorld.getGameState().getJumpCount() == 1 && !isRinging) {
            playRingEffect(mWorld.getIsoView().toScreen(mWorld.getGameState().getPlan().target));
            isRinging = true;
        }

        if (jumpCallback != null) {
            jumpCallback.run();
        }
    }

    private void playParticleEffect() {
        particleEntity.setPosition(getCenterPosition());
        particleEntity.setVisibility(0);
        particleEntity.stop();
        particleEntity.setAnimation("effect", true);
        particleEntity.play();
    }

    private void playRingEffect(Vector2 isometricPosition) {
        mWorld.playSound("ring");

        ringEntity.setPosition(isometricPosition);
        ringEntity.setVisibility(0);
        ringEntity.stop();
        ringEntity.setAnimation("effect", false);
        ringEntity.play();
        // On completion the ring returns to visibility 1, as at creation, and drops its listener
        // so it fires only once.
        ringEntity.setAnimationListener(new AnimationListener() {

            @Override
            public void onComplete(AnimationEntity entity) {
                isRinging = false;
                ringEntity.setVisibility(1);
                ringEntity.setAnimationListener(null);
            }
        });
    }

    /**
     * Returns the live vector; update and tweens write into it, and a caller changing it moves the
     * actor on the next update.
     */
    public Vector3 getIsometricPosition() {
        return isometricPosition;
    }

    public Vector2 getIsometricPosition2D() {
        return new Vector2(this.isometricPosition.x, this.isometricPosition.y);
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isJumping() {
        return actorJumpingInfo.jumping;
    }

    public void playPrepareEffect() {
        // 准备步骤
        setAnimation("effect_1", false);
        // (0.5 * 8) / 15 is about 0.267, so the prepare animation runs at roughly a quarter speed.
        setTimeScale((0.5f * 8) / 15f);
        play();

        // 开启尘土
        playParticleEffect();
    }

    public void resetEffects() {
        stop();
        resetParticleEffect();
    }

    public void tweenTo(float delay, TweenCallback callback) {
        Tween tween = Tween.to(this, 8, 0.5f)
                .target(0).delay(delay).start(mWorld.getTweenManager());
        tween.setCallback(callback);
    }

    public void setIsometricPosition(float x, float y, float z) {
        isometricPosition.set(x, y, z);
    }

    @Override
    public void setZOrder(int value) {
        super.setZOrder(value);

        // Keeps the ring just under the actor and the particles just over it, whatever order the
        // actor gets.
        ringEntity.setZOrder(getZOrder() - 1);
        particleEntity.setZOrder(getZOrder() + 1);
    }

    public void setDirection(int orientation) {
        this.orientation = orientation;

        // orientation must be 0 or 1 to index actorDrawables.
        setDrawable(actorDrawables[orientation]);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (actorJumpingInfo.jumping) {
            float time = getStateTime() - actorJumpingInfo.startTime;
            if (time > actorJumpingInfo.duration) {
                // The callback runs before this frame's clamped landing position is written below,
                // so it still sees the previous frame's position.
                finishJump();
                time = actorJumpingInfo.duration;
            }

            // 水平方向匀速, 竖直方向受重力影响
            float ddX = actorJumpingInfo.velocityX * time;
            float ddY = actorJumpingInfo.velocityY * time;
            // Gravity pulls z down by 4000·t² from the linear path. With the velocityZ from
            // startJump, z reaches startPosition.z + displacementZ exactly when time equals
            // duration.
            float ddZ = actorJumpingInfo.velocityZ * time + (-4000f) * time * time;

            isometricPosition.x = actorJumpingInfo.startPosition.x + ddX;
            isometricPosition.y = actorJumpingInfo.startPosition.y + ddY;
            isometricPosition.z = actorJumpingInfo.startPosition.z + ddZ;
        }

        // Runs every frame, jumping or not, so tweens on isometricPosition such as playDropIn also
        // show on screen.
        setPosition(mWorld.getIsoView().toScreen(isometricPosition));
    }

    public void setIsometricPosition(Vector3 isometricPosition) {
        this.isometricPosition.set(isometricPosition);
    }

    /**
     * Raises z by 300, then tweens it back with a bounce over 0.65 s. The target z - 300 is
     * computed after the raise, so it equals the original height.
     */
    public void playDropIn(float delay, TweenCallback callback) {
        setAlpha(0);
        isometricPosition.z += 300;

        Timeline timeline = Timeline.createParallel();
        timeline.push(Tween.set(this, 8).target(1));
        timeline.push(Tween.to(isometricPosition, 3, 0.65f).ease(Bounce.OUT)
                .target(isometricPosition.z - 300));
        timeline.delay(delay);
        timeline.setCallback(callback);
        timeline.start(mWorld.getTweenManager());
    }

    public void startJump(Runnable jumpCallback) {
        JumpPlan plan = mWorld.getGameState().getPlan();
        this.jumpCallback = jumpCallback;

        // The z-index comes from the target block, not the start, and holds for the whole arc.
        // setZOrder also reorders the ring and particle entities.
        setZOrder(mWorld.getIsoView().getDepth(plan.target));

        mWorld.getEffectManager().playJump();

        actorJumpingInfo.jumping = true;
        actorJumpingInfo.startTime = getStateTime();
        actorJumpingInfo.duration = 0.55f;
        // The arc starts from the actor's actual position, but its displacement runs from
        // plan.start to plan.target, so it lands on the target only when the actor stands at
        // plan.start.
        actorJumpingInfo.startPosition = getIsometricPosition().cpy();

        float displacementX = plan.target.x - plan.start.x;
        float displacementY = plan.target.y - plan.start.y;
        float displacementZ = plan.target.z - plan.start.z;

        actorJumpingInfo.velocityX = displacementX / actorJumpingInfo.duration;
        actorJumpingInfo.velocityY = displacementY / actorJumpingInfo.duration;
        // 抵消重力, 使跳跃结束时正好落在目标高度
        actorJumpingInfo.velocityZ = displacementZ / actorJumpingInfo.duration - (-4000f) * actorJumpingInfo.duration;

        float stateScale = 0.93333334f;
        // 0.93333334 / 0.55 is about 1.70, so the jump animation plays about 1.7 times faster
        // while the arc lasts.
        setTimeScale(stateScale / actorJumpingInfo.duration);

        if (mWorld.getGameState().isTargetSecond()) {
            setAnimation("effect_5");
        } else {
            setAnimation("effect_2");
        }

        play();
    }

    /**
     * Types 5 and 6 play lose_3 with the jump-out effect, 3 plays lose_2 and 4 plays lose_1, and
     * debug builds skip the voices. Any other type keeps the current animation, but it still gets
     * the listener and is played.
     */
    public void playLoseAnimation(int loseType, AnimationListener listener) {
        stop();

        if (loseType == 6 || loseType == 5) {
            mWorld.getEffectManager().playJumpOut();

            setAnimation("lose_3");
        } else if (loseType == 3) {
            if (!AppConfig.isDebug()) {
                mWorld.playVoice("lose_2");
            }
            setAnimation("lose_2");
        } else if (loseType == 4) {
            if (!AppConfig.isDebug()) {
                mWorld.playVoice("lose_1");
            }

            setAnimation("lose_1");
        }

        // Depth is taken at z = 0 under the actor's x and y, so the order follows the ground
        // position rather than the actor's height.
        setZOrder(mWorld.getIsoView()
                .getDepth(new Vector3(isometricPosition.x, isometricPosition.y, 0)));
        setAnimationListener(listener);
        play();
    }
}
