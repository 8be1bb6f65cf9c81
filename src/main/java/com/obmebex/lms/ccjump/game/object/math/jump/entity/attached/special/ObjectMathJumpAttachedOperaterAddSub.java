/*
 * Builds one spine box whose numbered slots show digit pairs cut from the question expression,
 * then positions, plays and tweens that box. createEntities fills the slots through
 * loadOperatorAttachments, which adds the spine as mainEntities entry 0. layoutEntities, play and
 * stop all act on that entry, so they rely on createEntities having run first. While filling
 * slots, the loader overwrites questionInfo.expression with each texture name before every
 * loadQuestionTexture call, so the original expression survives only in the local copy taken at
 * the start.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class ObjectMathJumpAttachedOperaterAddSub extends ObjectMathJumpAttachedEntity {

    static final String BOXSPINENAME = "spine_operateraddsub2";
    static final String NUMBERASSETNAME = "pix35";
    static final String QUESTIONMARK = "pix35questionmark";

    /**
     * Characters of the digit string built last, one per slot; each loader replaces the whole
     * array.
     */
    private char[] numberArray = new char[9];

    private List<TextureRegion> numberTextureRegion = new ArrayList<TextureRegion>();

    public ObjectMathJumpAttachedOperaterAddSub(ObjectMathJumpWorld world, QuestionInfo questionInfo) {
        super(world, questionInfo);
    }

    /**
     * Picks "stringadd" or "stringsub" from the sign in the expression and loads operator + 1 to 3
     * into the "attachmentop" slots. It then fills the digit slots in written order, without the
     * reversal that loadOperatorAttachments applies for a minus sign.
     */
    private void loadAddSubAttachments() {

        String expression = questionInfo.expression;
        SpineAnimationEntity boxSpineEntity = world.getEntityManager().createSpineAnimation2(
                world, BOXSPINENAME);

        String operator = "";
        if (expression.contains("+")) {
            operator = "stringadd";
        } else if (expression.contains("-")) {
            operator = "stringsub";
        }

        // asign empty char set.
        numberArray = new char[]{};

        for (int i = 1; i < 4; i++) {
            questionInfo.expression = operator + i;
            TextureRegion attachmentTextureRegion = world.getEntityManager().loadQuestionTexture(
                    world, questionInfo);
            boxSpineEntity.replaceAttachment("attachmentop" + i, "attachmentop1", attachmentTextureRegion);
        }

        String numberString = expression.substring(0, 2)
                + expression.substring(3, 5) + expression.substring(6, 8);

        numberArray = numberString.toCharArray();

        for (int i = 0; i < numberArray.length; i++) {

            if (numberArray[i] == '!') {
                boxSpineEntity.setAttachment("attachment" + (i + 1), null);
                continue;
            }
            String attachmentName;
            if (numberArray[i] == '?') {
                attachmentName = QUESTIONMARK;
            } else {
                attachmentName = NUMBERASSETNAME + numberArray[i];
            }
            questionInfo.expression = attachmentName;

            TextureRegion attachmentTextureRegion = world.getEntityManager().loadQuestionTexture(
                    world, questionInfo);

            boxSpineEntity.replaceAttachment("attachment" + (i + 1), "attachment" + (i + 1),
                    attachmentTextureRegion);

        }

        boxSpineEntity.setVisible(false);

        mainEntities.add(boxSpineEntity);
    }

    /**
     * Cuts the characters at positions 0-1, 3-4 and 6-7, so the expression needs at least eight
     * characters or substring throws. For "12+34=46" the string is "123446". With a minus the
     * groups are taken in reverse, so "46-12=34" gives "341246". With neither sign the string is
     * empty and no slot is touched.
     */
    private void loadOperatorAttachments() {

        String expression = questionInfo.expression;
        SpineAnimationEntity boxSpineEntity = world.getEntityManager().createSpineAnimation2(
                world, BOXSPINENAME);

        String numberString = "";

        if (expression.contains("+")) {
            numberString = expression.substring(0, 2)
                    + expression.substring(3, 5) + expression.substring(6, 8);
        } else if (expression.contains("-")) {
            numberString = expression.substring(6, 8)
                    + expression.substring(3, 5) + expression.substring(0, 2);
        }

        numberArray = numberString.toCharArray();

        // Character i drives slot "attachment" + (i + 1): '!' empties the slot, '?' loads the
        // question-mark image, and any other character is appended to "pix35", so '3' loads
        // "pix353".
        for (int i = 0; i < numberArray.length; i++) {

            if (numberArray[i] == '!') {
                boxSpineEntity.setAttachment("attachment" + (i + 1), null);
                continue;
            }
            String attachmentName;
            if (numberArray[i] == '?') {
                attachmentName = QUESTIONMARK;
            } else {
                attachmentName = NUMBERASSETNAME + numberArray[i];
            }
            questionInfo.expression = attachmentName;

            TextureRegion attachmentTextureRegion = world.getEntityManager().loadQuestionTexture(
                    world, questionInfo);

            boxSpineEntity.replaceAttachment("attachment" + (i + 1), "attachment" + (i + 1),
                    attachmentTextureRegion);
        }

        // The box is added hidden; play later calls setVisibility(0) on it and starts its
        // animation.
        boxSpineEntity.setVisible(false);

        mainEntities.add(boxSpineEntity);

    }

    @Override
    public void layoutEntities(float x, float y) {
        mainEntities.get(0).setPosition(x, y);
    }

    @Override
    public void play() {
        mainEntities.get(0).setVisibility(0);
        ((SpineAnimationEntity) mainEntities.get(0)).play();

    }

    @Override
    public void stop() {

        // Starts tween type 7 on the box toward 0 over 0.5 seconds on the world's tween manager;
        // the box stays in mainEntities.
        Tween.to(mainEntities.get(0), 7, .5f).target(0).start(world.getTweenManager());
    }

    @Override
    public void createEntities() {

        loadOperatorAttachments();
    }

}
