/*
 * Shows a row of digit images in one Spine box, one attachment slot per position of the
 * expression. createEntities loads one image per character other than '!', with '?' using a
 * question-mark image. play queues one effect animation per such position. When an animation sends
 * its event, the listener swaps that position's attachment for its image.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationEventListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class ObjectMathJumpAttachedCeramic extends ObjectMathJumpAttachedEntity {

	// 盒子动画名字和图片前缀
	static final String BOXSPINENAME = "1a_english_isometric_block14_right_1";
	static final String NUMBERASSETNAME = "pix35";
	static final String QUESTIONMARK = "pix35questionmark";
	/**
	 * Replaced in createEntities by the expression's characters. Both play and the event listener
	 * read it.
	 */
	private char[] numberArray = new char[9];
	/**
	 * One image per character other than '!', in expression order.
	 */
	private List<TextureRegion> numberTextureRegion = new ArrayList<TextureRegion>();

	public ObjectMathJumpAttachedCeramic(ObjectMathJumpWorld world, QuestionInfo questionInfo) {
		super(world, questionInfo);
	}

	@Override
	public void layoutEntities(float x, float y) {
		mainEntities.get(0).setCenterPosition(x, y);
	}

	@Override
	public void play() {
		mainEntities.get(0).setZOrder(0);
		// textureIndex counts only characters other than '!', and so does the listener's regionIndex
		// before its position, matching numberTextureRegion, which skips '!' as well. For "1!3",
		// position 3 uses image index 1.
		int textureIndex = 0;

		// 跳过'!'，其余每个字符对应一张数字图片
		// The positions' animations play one after another on the one track, and the one listener
		// finds the position from the name of the animation that sent the event.
		for (int i = 0; i < numberArray.length; i++) {
			if (numberArray[i] != '!') {
				if (textureIndex == 0) {
					((SpineAnimationEntity) mainEntities.get(0)).setAnimation("effect" + (i + 1), false);
				} else {
					((SpineAnimationEntity) mainEntities.get(0)).addAnimation("effect" + (i + 1), false);
				}
				textureIndex++;
			}
		}
		((SpineAnimationEntity) mainEntities.get(0)).setEventListener(new AnimationEventListener() {

			@Override
			public void onEvent(AnimationEntity entity, String name, String message) {
				// An event named "effect3" gives index 2, which targets "attachment3".
				int index = Integer.parseInt(name.substring("effect".length())) - 1;
				int regionIndex = new String(numberArray, 0, index).replace("!", "").length();
				((SpineAnimationEntity) mainEntities.get(0)).replaceAttachment("attachment" + (index + 1),
						"attachment" + (index + 1), numberTextureRegion.get(regionIndex));
			}

		});

		((SpineAnimationEntity) mainEntities.get(0)).play();
	}

	@Override
	public void stop() {
		// Tweens the box toward 0 on the world's tween manager. The box stays in mainEntities.
		Tween.to(mainEntities.get(0), 7, 0.5F).target(0.0f)
				.start(world.getTweenManager());
	}

	@Override
	public void createEntities() {
		// For "4?!", images are loaded for "pix354" and the question mark, and position 3 gets
		// none. questionInfo.expression is overwritten with each image name and keeps the last
		// one.
		AnimationEntity entity = world.getEntityManager().createSpineAnimation2(world, BOXSPINENAME);

		// 将字符串转为字符数组
		this.numberArray = questionInfo.expression.toCharArray();

		// 添加数字图片，'?'使用问号图片
		for (int i = 0; i < numberArray.length; i++) {
			if (numberArray[i] != '!') {
				String data = QUESTIONMARK;
				if (numberArray[i] != '?') {
					data = NUMBERASSETNAME + numberArray[i];

				}
				questionInfo.expression = data;
				numberTextureRegion.add(world.getEntityManager().loadQuestionTexture(world,
						questionInfo));
			}
		}
		entity.setEnabled(false);
		mainEntities.add(entity);
	}
}
