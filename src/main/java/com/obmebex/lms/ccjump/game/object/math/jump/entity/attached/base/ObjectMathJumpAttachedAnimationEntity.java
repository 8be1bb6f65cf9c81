/*
 * Groups the spine animations that belong to one question: main animations named from the
 * expression and a box animation named from the question image. The constructor loads them once
 * and takes them out of the world while keeping them hidden, so this set alone updates, positions,
 * orders and draws them. play() makes them visible and starts them, running the box animation
 * first when one exists and the expression is "5". Visibility 0 means drawn and 1 means hidden, as
 * draw() checks.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.base;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.lms.ccjump.data.GameConstants;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.ObjectMathJumpAssetPaths;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画类型
 */
public class ObjectMathJumpAttachedAnimationEntity extends EntitySet {

    /**
     * One loadEntities call adds at most one entity to each list. An empty list means no matching
     * skeleton file was found.
     */
    private List<SpineAnimationEntity> mainEntities = new ArrayList<>();
    private List<SpineAnimationEntity> boxEntities = new ArrayList<>();
    private ObjectMathJumpWorld world;
    private QuestionInfo questionInfo;

    public ObjectMathJumpAttachedAnimationEntity(ObjectMathJumpWorld world, QuestionInfo questionInfo) {
        super();
        this.world = world;
        this.questionInfo = questionInfo;
        loadEntities();
    }

    /**
     * Setting visibility to 0 lets draw() include the entity, and play() then runs the animation
     * chosen in loadEntities.
     */
    private void restartMainEntities() {
        for (SpineAnimationEntity aniEntity : mainEntities) {
            aniEntity.setVisibility(0);
            aniEntity.play();
        }
    }

    @Override
    public void setPosition(float x, float y) {
        for (SpineAnimationEntity aniEntity : mainEntities) {
            aniEntity.setPosition(x, y);
        }
        for (int i = 0; i < boxEntities.size(); i++) {
            boxEntities.get(i).setPosition(x, y);
        }
    }

    @Override
    public void setZOrder(int zIndex) {
        for (SpineAnimationEntity aniEntity : mainEntities) {
            aniEntity.setZOrder(zIndex);
        }
        for (int i = 0; i < boxEntities.size(); i++) {
            boxEntities.get(i).setZOrder(zIndex);
        }
    }

    public void play() {
        // For any other expression, or when there is no box skeleton, only the main animations are
        // shown and played, and the box stays hidden.
        if (boxEntities.size() == 0 || !questionInfo.expression.equals("5")) {
            restartMainEntities();
            return;
        }
        SpineAnimationEntity aniEntity = boxEntities.get(0);
        aniEntity.setVisibility(0);
        if (aniEntity.hasAnimation("effect")) {
            // When the box has an effect animation, the main animations start only after it
            // completes, through this listener.
            aniEntity.setAnimationListener(new AnimationListener() {
                @Override
                public void onComplete(AnimationEntity entity) {
                    restartMainEntities();
                }
            });
            aniEntity.play();
        } else if (aniEntity.hasAnimation("idle")) {
            aniEntity.play();
            restartMainEntities();
        }
    }

    public void loadEntities() {
        // The spine_ name is tried first, and the bare expression is used only when that file is
        // missing. Example: expression "5" checks root/spine_5.skel, then root/5.skel.
        String aniKey = "spine_" + questionInfo.expression;
        // 加载动画到相应容器中
        if (world.getAsset().exists(world.getAsset().getPath() + "/" + aniKey + ".skel")) {
            SpineAnimationEntity entity = world.getEntityManager().createSpineAnimation2(world, aniKey);
            mainEntities.add(entity);
        } else if (world.getAsset().exists(world.getAsset().getPath() + "/" + questionInfo.expression + ".skel")) {
            SpineAnimationEntity entity = world.getEntityManager().createSpineAnimation2(world, questionInfo.expression);
            mainEntities.add(entity);
        }
        // 加载盒子动画
        String boxSkeletonName = ObjectMathJumpAssetPaths.getIsometricBlockName(GameConstants.LESSON_1A_ENGLISH, questionInfo.image) + "_1";
        // The box name equals ObjectMathJumpAssetPaths.getAnimationName with index 1 and no
        // suffix. For example, image "3" gives LESSON_1A_ENGLISH + "_isometric_block3_1".
        if (world.getAsset().exists(world.getAsset().getPath() + "/" + boxSkeletonName + ".skel")) {
            SpineAnimationEntity boxSpine = world.getEntityManager().createSpineAnimation2(world, boxSkeletonName);
            boxEntities.add(boxSpine);
        }

        for (int i = 0; i < mainEntities.size(); i++) {
            mainEntities.get(i).setVisibility(1);
            // createSpineAnimation2 registered the entity with the world. Removing it here leaves
            // drawing and updating to this set.
            world.removeEntity(mainEntities.get(i));
            // An effect animation is preferred and set to play once, while idle is set to loop.
            // With neither animation, nothing is set.
            if (mainEntities.get(i).hasAnimation("effect")) {
                mainEntities.get(i).setAnimation("effect", false);
            } else if (mainEntities.get(i).hasAnimation("idle")) {
                mainEntities.get(i).setAnimation("idle", true);
            }
        }

        for (int i = 0; i < boxEntities.size(); i++) {
            boxEntities.get(i).setVisibility(1);
            world.removeEntity(boxEntities.get(i));
            if (boxEntities.get(i).hasAnimation("effect")) {
                boxEntities.get(i).setAnimation("effect", false);
            } else if (boxEntities.get(i).hasAnimation("idle")) {
                boxEntities.get(i).setAnimation("idle", true);
            }
        }
    }

    @Override
    public void draw(Batch batch) {
        // Box animations are drawn before the main ones, so the main animations are painted over
        // the box. Entities with visibility 1 are skipped.
        super.draw(batch);
        for (int i = 0; i < boxEntities.size(); i++) {
            if (boxEntities.get(i) != null) {
                if (boxEntities.get(i).getVisibility() == 0) {
                    boxEntities.get(i).draw(batch);
                }
            }
        }
        for (int i = 0; i < mainEntities.size(); i++) {
            if (mainEntities.get(i) != null) {
                if (mainEntities.get(i).getVisibility() == 0) {
                    mainEntities.get(i).draw(batch);
                }
            }
        }
    }

    @Override
    public void update(float delta) {
        // Entities are updated whatever their visibility.
        super.update(delta);
        for (int i = 0; i < mainEntities.size(); i++) {
            if (mainEntities.get(i) != null) {
                mainEntities.get(i).update(delta);
            }
        }
        for (int i = 0; i < boxEntities.size(); i++) {
            if (boxEntities.get(i) != null) {
                boxEntities.get(i).update(delta);
            }
        }
    }
}
