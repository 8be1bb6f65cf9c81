/*
 * Builds a question's asset names and paths and checks whether those files exist in the world's
 * asset store, so callers can test for a question image or a block skeleton before the entity
 * factory loads it. Image names come from the answer, sound and expression. Skeleton names come
 * from the image field, the LESSON_1A_ENGLISH group, an index and an optional suffix. Every path
 * is the root from world.getAsset().getPath(), a slash, the name and an extension. The overloads
 * without a suffix pass null, which selects the expression for images and drops the suffix segment
 * for skeletons.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity;

import c.b.a.j.FileNames;

import com.obmebex.lms.ccjump.data.GameConstants;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;

/**
 * 题目资源读取
 */
public class ObjectMathJumpAssetPaths {

    public static boolean hasImage(ObjectMathJumpWorld world, QuestionInfo questionInfo) {
        return hasImage(world, questionInfo, null);
    }

    /**
     * The file name is the answer alone when sound is "left", otherwise answer_sound. Then FileNames.escape
     * of the suffix, or of the expression when suffix is null, is appended. This must match
     * loadQuestionTexture in the factory.
     */
    public static boolean hasImage(ObjectMathJumpWorld world, QuestionInfo questionInfo, String suffix) {
        String character = questionInfo.answer;
        String sound = questionInfo.sound;
        // Example: answer "7" with sound "left" gives "7", and with sound "up" gives "7_up",
        // before the FileNames.escape result is appended.
        String textureName = sound.equals("left") ? character : character + "_" + sound;
        textureName += FileNames.escape(suffix == null ? questionInfo.expression : suffix);
        return world.getAsset().exists(world.getAsset().getPath() + "/" + textureName + ".png");
    }

    public static String getSkeletonPath(ObjectMathJumpWorld world, QuestionInfo questionInfo, int index) {
        return getSkeletonPath(world, questionInfo, index, null);
    }

    public static String getSkeletonPath(ObjectMathJumpWorld world, QuestionInfo questionInfo, int index, String suffix) {
        String aniKey = getAnimationName(world, questionInfo, index, suffix);
        String skeletonPath = world.getAsset().getPath() + "/";
        skeletonPath += aniKey + ".skel";
        return skeletonPath;
    }

    public static String getAnimationName(ObjectMathJumpWorld world, QuestionInfo questionInfo, int index) {
        return getAnimationName(world, questionInfo, index, null);
    }

    /**
     * Uses questionInfo.image, not the answer that hasImage uses. Example: image "3" with index 2
     * gives LESSON_1A_ENGLISH + "_isometric_block3_2", and with suffix "open" it gives
     * LESSON_1A_ENGLISH + "_isometric_block3_open_2".
     */
    public static String getAnimationName(ObjectMathJumpWorld world, QuestionInfo questionInfo, int index, String suffix) {
        String character = questionInfo.image;
        String aniKey;
        if (suffix == null) {
            aniKey = getIsometricBlockName(GameConstants.LESSON_1A_ENGLISH, character) + "_" + index;
        } else {
            aniKey = getIsometricBlockName(GameConstants.LESSON_1A_ENGLISH, character) + "_" + suffix + "_" + index;
        }
        return aniKey;
    }

    /**
     * No separator goes between "block" and the character, so character "a" yields group +
     * "_isometric_blocka".
     */
    public static String getIsometricBlockName(String group, String character) {
        return group + "_isometric_block" + character;
    }

    public static boolean hasSkeleton(ObjectMathJumpWorld world, QuestionInfo questionInfo, int index) {
        return hasSkeleton(world, questionInfo, index, null);
    }

    public static boolean hasSkeleton(ObjectMathJumpWorld world, QuestionInfo questionInfo, int index, String suffix) {
        String skeletonPath = getSkeletonPath(world, questionInfo, index, suffix);
        return world.getAsset().exists(skeletonPath);
    }

}
