/*
 * Shows a number as a row of sprites above a block, choosing a sprite style by its content. An
 * expression containing '!' uses loop sprites, one containing '.' uses half-scale sprites, and any
 * other uses a random prefix. layoutEntities spaces the sprites about a centre. play grows them
 * from 0 to OBJECT_SCALE and stop shrinks them to 0.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special;

import aurelienribon.tweenengine.Tween;

import core.engine.base.util.RandomUtils;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;

import java.util.Random;

public class ObjectMathJumpAttachedMathUp extends ObjectMathJumpAttachedEntity {

	// 数字前缀，用来表示不同的风格
	private static final String[] NUMBER_TYPE = { "", "HN", "card1_", "card2_" };
	// 合成小数 and 循环小数符号
	private static final String DECIMALS_SIGN = ".";
	private static final char LOOP_SIGN = '!';
	private static final String LOOP_DECIMALS = "LN";
	// 缩放倍数
	private static final float OBJECT_SCALE = 0.5F;

	public ObjectMathJumpAttachedMathUp(ObjectMathJumpWorld world, QuestionInfo questionInfo) {
		super(world, questionInfo);
	}

	private void addRandomDigits() {
		// 数字的个数
		int length = questionInfo.expression.length();
		// nextInt(3) gives 0 to 2, so one of the first three prefixes is used.
		int type = new Random().nextInt(NUMBER_TYPE.length - 1);
		String numberType = NUMBER_TYPE[type];
		String expression = questionInfo.expression;
		// 添加数字图片
		for (int i = 0; i < length; i++) {
			String data = numberType + expression.substring(i, i + 1);
			SpriteEntity spriteEntity = world.getEntityManager().createSpriteEntity(world, data);
			mainEntities.add(spriteEntity);
		}
	}

	/**
	 * 添加合成小数 添加逻辑
	 */
	private void addDecimalDigits() {
		// 数字的个数
		int length = questionInfo.expression.length();
		// 随机家族
		int type = RandomUtils.nextInt(1);
		String numberType = NUMBER_TYPE[type];
		String expression = questionInfo.expression;
		// 添加数字图片
		for (int i = 0; i < length; i++) {
			String data = numberType + expression.substring(i, i + 1);
			Entity spriteEntity = world.getEntityManager().createSpriteEntity(world, data);
			// 缩小到原来的一半
			spriteEntity.setScale(OBJECT_SCALE);
			this.mainEntities.add(spriteEntity);
		}
	}

	/**
	 * 循环小数的添加逻辑，
	 */
	private void addLoopDigits() {
		// 将字符串分解，分隔循环的数字，添加到图层
		char[] numArray = questionInfo.expression.toCharArray();
		for (int i = 0; i < numArray.length; i++) {
			String data;
			char numChar = numArray[i];
			if (numChar == LOOP_SIGN) {
				// '!' consumes the next character, so "3!3" yields "HN3" and "LN3": two sprites
				// from three characters.
				data = LOOP_DECIMALS + numArray[++i];
			} else {
				data = "HN" + numArray[i];
			}
			SpriteEntity spriteEntity = world.getEntityManager().createSpriteEntity(world, data);
			mainEntities.add(spriteEntity);
		}
	}

	@Override
	public void layoutEntities(float dX, float dY) {
		// 多一位用于存放起点0
		float[] xLeft = new float[mainEntities.size() + 1];
		float[] yLeft = new float[mainEntities.size()];
		xLeft[0] = 0;
		for (int i = 0; i < mainEntities.size(); i++) {
			// Scaled widths accumulate into left edges. For widths 80 and 60 the array becomes [0,
			// 40, 70], a total of 70.
			xLeft[i + 1] = mainEntities.get(i).getWidth() * OBJECT_SCALE;
			yLeft[i] = mainEntities.get(i).getHeight() * OBJECT_SCALE;
		}
		// 横向坐标累加
		for (int i = 1; i < xLeft.length; i++) {
			xLeft[i] += xLeft[i - 1];
		}
		// Y方向的最大高度
		float maxY = yLeft[0];
		for (int i = 1; i < yLeft.length; i++) {
			if (maxY < yLeft[i]) {
				maxY = yLeft[i];
			}
		}
		// 将每个实体的坐标更新
		for (int i = 0; i < mainEntities.size(); i++) {
			// 就用yLeft[i]的减去maxY,将放在最上方的实体下移，使得原本底部对齐变为中部对齐
			mainEntities.get(i).setPosition(dX - xLeft[xLeft.length - 1] / 2 + xLeft[i],
					dY + maxY / 2 - yLeft[i]);
		}

		// 上面是底部对齐的逻辑，下面是中部对齐的逻辑
		// 第一个实体缩放后高度的一半
		float halfOfBlock = mainEntities.get(0).getHeight() * OBJECT_SCALE / 2;

		// Each centre ends at dX - 40 + i * 40, so three sprites sit at dX - 40, dX and dX + 40,
		// vertically centred on dY.
		for (int i = 0; i < mainEntities.size(); i++) {
			// 就用yLeft[i]的减去maxY,将放在最上方的实体下移，使得原本底部对齐变为中部对齐
			mainEntities.get(i).setPosition(dX - xLeft[xLeft.length - 1] / 2 + xLeft[i],
					dY + maxY / 2 - yLeft[i]);
			// 为了对齐已经缩小的数字，输入的场景是x-40是最左侧，然后个数*40
			mainEntities.get(i).setCenterPosition(dX - 40 + i * 40, dY);
			// 第二个实体相对第一个实体的顶部对齐
			if (i == 1) {
				// Moves sprite 1 so its top lines up with sprite 0's top. With scaled heights 50
				// and 30, its centre goes to dY + 25 - 15, which is dY + 10.
				mainEntities.get(i).setCenterPosition(mainEntities.get(i).getCenterX(),
						dY + halfOfBlock
								- mainEntities.get(i).getHeight() * OBJECT_SCALE / 2);
			}
		}
	}

	@Override
	public void play() {
		for (int i = 0; i < mainEntities.size(); i++) {
			mainEntities.get(i).setZOrder(0);
			// Scale starts at 0 and the tween targets 0.5, matching OBJECT_SCALE.
			mainEntities.get(i).setScale(0);
			Tween.to(mainEntities.get(i), 7, 0.5F).target(0.5F)
					.start(world.getTweenManager());
		}
	}

	@Override
	public void stop() {
		for (int i = 0; i < mainEntities.size(); i++) {
			Tween.to(mainEntities.get(i), 7, 0.5F).target(0.0f)
					.start(world.getTweenManager());
		}

	}

	@Override
	public void createEntities() {
		// 循环小数 方块中为“主数字”+“循环数字”的形式
		if (questionInfo.expression.contains(String.valueOf(LOOP_SIGN))) {
			this.addLoopDigits();
		}
		// 组合小数 方块中为“主数字”+“小数数字”的形式
		else if (questionInfo.expression.contains(String.valueOf(this.DECIMALS_SIGN))) {
			this.addDecimalDigits();
		}
		// 随机数字 创建一个数字字符串
		else {
			this.addRandomDigits();
		}
	}
}
