/*
 * Abstract base for images shown above a block. Subclasses fill mainEntities in createEntities and
 * place them in layoutEntities around a block centre. addEntitiesToWorld builds them and registers
 * them with the world at z order 1. draw renders only those at z order 0, which subclasses set in
 * play. Alpha, rotation and scale reach the entities only while not idle; null entries are skipped
 * throughout.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectMathJumpAttachedEntity extends EntitySet {

	protected List<Entity> mainEntities;

	protected ObjectMathJumpWorld world;

	protected QuestionInfo questionInfo;

	/**
	 * While true, block alpha, rotation and scale changes do not reach these entities, but
	 * position and update still do.
	 */
	private boolean isIdle;

	public ObjectMathJumpAttachedEntity(ObjectMathJumpWorld world, QuestionInfo questionInfo) {
		mainEntities = new ArrayList<Entity>();
		this.world = world;
		this.questionInfo = questionInfo;
	}

	/* 确保在调用这个方法之前，确保题目信息完整 */
	public void addEntitiesToWorld() {
		// 每个实体都需要定义一个创建实体的方法createEntities
		this.createEntities();
		for (int i = 0; i < mainEntities.size(); i++) {
			if (mainEntities.get(i) != null) {
				// 方块上方的图片，采用固定的z值
				mainEntities.get(i).setZOrder(1);
				world.addEntity(mainEntities.get(i));
			}
		}
	}

	@Override
	public void draw(Batch batch) {
		// 只绘制z值为0的实体
		for (int i = 0; i < mainEntities.size(); i++) {
			if (mainEntities.get(i) != null && mainEntities.get(i).getZOrder() == 0) {
				mainEntities.get(i).draw(batch);
			}
		}
	}

	@Override
	public void setCenterPosition(float dX, float dY) {
		// Position changes go through the subclass layout rather than moving each entity directly.
		layoutEntities(dX, dY);
	}

	@Override
	public void setAlpha(float alpha) {
		if (!isIdle) {
			for (int i = 0; i < mainEntities.size(); i++) {
				if (mainEntities.get(i) != null) {
					mainEntities.get(i).setAlpha(alpha);
				}
			}
		}
	}

	public void setIdle(boolean isIdle) {
		this.isIdle = isIdle;
	}

	@Override
	public void setRotation(float rotation) {
		if (!isIdle) {
			for (int i = 0; i < mainEntities.size(); i++) {
				if (mainEntities.get(i) != null) {
					mainEntities.get(i).setRotation(rotation);
				}
			}
		}
	}

	@Override
	public void setScale(float scale) {
		if (!isIdle) {
			for (int i = 0; i < mainEntities.size(); i++) {
				if (mainEntities.get(i) != null) {
					mainEntities.get(i).setScale(scale);
				}
			}
		}
	}

	@Override
	public void update(float dt) {
		// The superclass update runs first, then each non-null entity is updated.
		super.update(dt);
		for (int i = 0; i < mainEntities.size(); i++) {
			if (mainEntities.get(i) != null) {
				mainEntities.get(i).update(dt);
			}
		}
	}

	/**
	 * 在方块中心给定坐标下，实现题目布局方法。
	 */
	public abstract void layoutEntities(float dX, float dY);

	public abstract void play();

	public abstract void stop();

	public abstract void createEntities();

}
