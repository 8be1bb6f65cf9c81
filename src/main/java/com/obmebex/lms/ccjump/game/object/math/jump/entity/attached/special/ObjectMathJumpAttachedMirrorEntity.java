/*
 * Shows a number's digits in reverse order as mirrored digit sprites in a row. createEntities
 * loads one sprite per digit and totals their widths plus gaps. layoutEntities centres that row on
 * the block, and play fades all sprites in together from alpha 0.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;

public class ObjectMathJumpAttachedMirrorEntity extends ObjectMathJumpAttachedEntity {

	// 镜面数字之间的间隔距离
	private static final float INTERVAL = 3;

	private float interval;
	// 从左到右排列的总长
	private float width;

	public ObjectMathJumpAttachedMirrorEntity(ObjectMathJumpWorld world, QuestionInfo questionInfo) {
		super(world, questionInfo);
	}

	@Override
	public void layoutEntities(float dX, float dY) {
		// 每个实体的坐标，由左侧加实体的一半
		float left = dX - width / 2;
		// For widths 20 and 30 the total is 53 and left starts at dX - 26.5. The centres land at
		// dX - 16.5 and dX + 11.5, and the right edge at dX + 26.5.
		for (int i = 0; i < mainEntities.size(); i++) {
			float x = left + mainEntities.get(i).getWidth() / 2;
			mainEntities.get(i).setCenterPosition(x, dY);
			left += mainEntities.get(i).getWidth() + interval;
		}
	}

	@Override
	public void play() {
		// A parallel timeline fades all sprites in over the same 0.5 seconds.
		Timeline timeline = Timeline.createParallel();
		for (int i = 0; i < mainEntities.size(); i++) {
			mainEntities.get(i).setZOrder(0);
			mainEntities.get(i).setAlpha(0);
			timeline.push(Tween.to(mainEntities.get(i), 8, 0.5F).target(1.0f));
		}

		timeline.start(world.getTweenManager());
	}

	@Override
	public void stop() {

	}

	@Override
	public void createEntities() {
		interval = INTERVAL;
		// "mirror12" becomes "12", and the sprites are made for "symmetrynumber2" and then
		// "symmetrynumber1".
		String expression = questionInfo.expression.replace("mirror", "");
		int expressionLen = expression.length();
		for (int i = 0; i < expressionLen; i++) {
			// 注意：这里镜像是从右到左的
			String number = expression.substring(expressionLen - i - 1, expressionLen - i);
			TextureRegion temp = world.getEntityManager()
					.loadQuestionTexture(world, questionInfo, "symmetrynumber" + number);
			Entity entity = world.getEntityManager()
					.createSpriteEntity(world, temp);
			mainEntities.add(entity);
			// 加上间隔距离
			width += entity.getWidth() + interval;
		}
		// 总宽度里面须删除最后一个数字后的间隔距离
		width -= interval;
	}

}
