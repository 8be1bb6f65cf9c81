/*
 * Shows a two-digit value in one Spine box, with the tens digit's image in attachment1 and the
 * ones digit's image in attachment2. createEntities builds it, layoutEntities centres it, play
 * brings it to draw order 0 and starts it, and stop tweens it toward 0 on the world's tween
 * manager.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special;

import aurelienribon.tweenengine.Tween;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;

public class ObjectMathJumpAttachedAbacus extends ObjectMathJumpAttachedEntity {

	// 盒子动画名字和图片前缀
	static final String BOXSPINENAME = "1a_english_isometric_block13_1";
	static final String ONEASSETNAME = "point2_";
	static final String TENASSETNAME = "point1_";

	public ObjectMathJumpAttachedAbacus(ObjectMathJumpWorld world, QuestionInfo questionInfo) {
		super(world, questionInfo);
	}

	@Override
	public void layoutEntities(float x, float y) {
		mainEntities.get(0).setCenterPosition(x, y);
	}

	@Override
	public void play() {
		// Z order 0 lets the base draw include this box; addEntitiesToWorld had set it to 1.
		mainEntities.get(0).setZOrder(0);
		((SpineAnimationEntity) mainEntities.get(0)).play();
	}

	@Override
	public void stop() {
		Tween.to(mainEntities.get(0), 7, 0.5F).target(0.0f)
				.start(world.getTweenManager());
	}

	@Override
	public void createEntities() {
		// 表达式第一位是十位，第二位是个位
		String dataExpression = questionInfo.expression;
		// For "47" the names are "point1_4" and "point2_7". questionInfo.expression is overwritten
		// with each name so loadQuestionTexture finds it, and it ends holding the ones name.
		String tenNumber = TENASSETNAME + dataExpression.substring(0, 1);
		String oneNumber = ONEASSETNAME + dataExpression.substring(1, 2);
		questionInfo.expression = tenNumber;
		SpineAnimationEntity entity = world.getEntityManager().createSpineAnimation2(world,
				BOXSPINENAME);
		// 插入第一个图
		entity.replaceAttachment("attachment1", "attachment1",
				world.getEntityManager().loadQuestionTexture(world, questionInfo));
		// 第二个图
		questionInfo.expression = oneNumber;
		// 插入第二个图
		entity.replaceAttachment("attachment2", "attachment2",
				world.getEntityManager().loadQuestionTexture(world, questionInfo));
		entity.setEnabled(false);
		mainEntities.add(entity);

		// "effect" plays once if present; otherwise "idle" loops if present.
		if (((SpineAnimationEntity) mainEntities.get(0)).hasAnimation("effect")) {
			((SpineAnimationEntity) mainEntities.get(0)).setAnimation("effect", false);
		}

		else if (((SpineAnimationEntity) mainEntities.get(0)).hasAnimation("idle")) {
			((SpineAnimationEntity) mainEntities.get(0)).setAnimation("idle", true);
		}
	}
}
