/*
 * Builds a stack of Spine animations and their sound clips for one question and keeps them moving
 * with a block. buildEntities walks numbered skeletons from 1 upward while they exist, creating
 * one animation per index and keeping its clip if one is found, then picks each animation and
 * fills its "region" or "attachment" slot with the question image. play starts the animations and,
 * depending on questionInfo.image, starts the clips directly, chains clip 2 to a spoken
 * expression, or chains clip 0 to a looked-up word clip. stop halts every clip, and position,
 * alpha, update and draw go to every animation. buildEntities or setQuestion must run first,
 * because play reads questionInfo and index 0 of both lists.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.base;

import core.gdx.base.audio.MusicAsset;
import framework.core.gdx.media.CompletionListener;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.lms.ccjump.RuntimeSwitches;
import com.obmebex.lms.ccjump.data.GameConstants;
import com.obmebex.lms.ccjump.data.WordLookup;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.ObjectMathJumpAssetPaths;
import com.obmebex.lms.ccjump.game.object.math.jump.flow.JumpFlow;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class ObjectMathJumpAttachedSpineEntity extends EntitySet {

	/**
	 * Animations in skeleton-index order, each also added to the world. Index 0 carries the
	 * completion listener and the idle replay.
	 */
	private List<SpineAnimationEntity> mainEntities;

	private QuestionInfo questionInfo;

	private ObjectMathJumpWorld world;

	/**
	 * Clips in creation order. For image "10" a third-part clip is appended after the per-skeleton
	 * clips. For image "6" a clip found after clip 0 ends is appended too, so stop also halts it.
	 */
	private List<MusicAsset> musicList;

	public ObjectMathJumpAttachedSpineEntity(ObjectMathJumpWorld world) {
		this.world = world;

		initLists();
	}

	private void initLists() {
		mainEntities = new ArrayList<SpineAnimationEntity>();

		musicList = new ArrayList<MusicAsset>();
	}

	private void playQuestionSound() {
		if (questionInfo.image.equals("10") && !RuntimeSwitches.isLoggingOn) {
			world.getEffectManager().playSound(questionInfo.expression);
		}
	}

	/**
	 * Runs when the first animation completes. Only image "9" questions restart that animation,
	 * looping "idle" if it has one.
	 */
	private void playIdleAnimation() {
		if (questionInfo.image.equals("9")) {
			if (mainEntities.get(0).hasAnimation("idle")) {

				mainEntities.get(0).setAnimation("idle", true);
				mainEntities.get(0).play();
			}
		}
	}

	/**
	 * Works only when musicList has at least three entries. When clip 2 ends, the spoken
	 * expression plays and the listener is cleared, so that clip ending again does not repeat the
	 * expression.
	 */
	private void playMusicWithCallback() {
		if (questionInfo.image.equals("10") && !RuntimeSwitches.isLoggingOn) {
			musicList.get(2).play();

			musicList.get(2).setCompletionListener(new CompletionListener() {

				
				@Override
				public void onComplete(MusicAsset clip) {
					playQuestionSound();
					musicList.get(2).setCompletionListener(null);// 音效播放结束以后，取消监听
				}
			});
		}
	}

	/**
	 * For each animation the first match wins: the exact expression, the expression with "clock"
	 * removed, "effect" once, or "idle" looping. For example, "clock3" tries "clock3" and then
	 * "3".
	 */
	private void updateAnimations() {
		for (int i = 0; i < mainEntities.size(); i++) {
			// 判断spine里面是否有此表达式的动画
			if (mainEntities.get(i).hasAnimation(questionInfo.expression)) {
				// 播放此表达式的动画
				mainEntities.get(i).setAnimation(questionInfo.expression, false);
			}

			else if (mainEntities.get(i).hasAnimation(questionInfo.expression.replace("clock", ""))) {
				// 就播放去掉clock后的动画
				mainEntities.get(i).setAnimation(questionInfo.expression.replace("clock", ""), false);

			}

			else if (mainEntities.get(i).hasAnimation("effect")) {
				mainEntities.get(i).setAnimation("effect", false);
			}

			else if (mainEntities.get(i).hasAnimation("idle")) {
				mainEntities.get(i).setAnimation("idle", true);
			}
			// 如果spine文件包含region，则插入该图片
			if (mainEntities.get(i).getSlot("region") != null) {
				mainEntities.get(i).setEnabled(false);
				// The question texture is loaded again for each animation that has such a slot.
				TextureRegion tempRegion = world.getEntityManager().loadQuestionTexture(world, questionInfo);
				// null代表无图片
				if (tempRegion != null) {
					mainEntities.get(i).replaceRegion("region", tempRegion);
				}
			}

			else if (mainEntities.get(i).getSlot("attachment") != null) {
				// 先禁用掉这个attachment，再填充图片
				mainEntities.get(i).setEnabled(false);
				TextureRegion tempRegion = world.getEntityManager().loadQuestionTexture(world, questionInfo);
				// null代表无图片
				if (tempRegion != null) {
					mainEntities.get(i).replaceAttachment("attachment", "attachment", tempRegion);
				}
			}
		}
	}

	public boolean hasNoEntities() {
		return mainEntities.isEmpty();
	}

	public void play() {
		for (int i = 0; i < mainEntities.size(); i++) {
			mainEntities.get(i).play();
		}
		// Only the first animation's completion is watched, and it calls stop, which halts every
		// clip and not just that animation's sound.
		mainEntities.get(0).setAnimationListener(new AnimationListener() {

			@Override
			public void onComplete(AnimationEntity entity) {
				stop();
				playIdleAnimation();
			}
		});

		// 启动音效，类型10的音效不在这里启动
		if (!questionInfo.image.equals("10") && !RuntimeSwitches.isLoggingOn && world.isLocked()) {
			// Clips start here only while the world is locked. Image "10" is excluded because its
			// clip 2 is started by playMusicWithCallback.
			for (int i = 0; i < musicList.size(); i++) {
				musicList.get(i).play();
			}
		}

		// 播放题目语音
		if (!JumpFlow.isPaused()) {
			playMusicWithCallback();
		}

		// 播放中英文和中文音频
		if (questionInfo.image.equals("6") && world.isLocked()) {
			// The follow-up clip is found only after clip 0 ends. With answer "chinese" the word
			// comes from WordLookup, otherwise the expression is used as is. An
			// AppRuntimeException from exists leaves hasMusic false, so nothing plays.
			musicList.get(0).setCompletionListener(new CompletionListener() {

				@Override
				public void onComplete(MusicAsset clip) {
					String asset = questionInfo.expression;
					if (questionInfo.answer.equals("chinese")) {
						asset = WordLookup.lookup(questionInfo.expression);
					}
					// 播放声音 如果找到了中英文音频则播放
					if (asset != null) {
						// The id is the block name for the question image, then "_", then the
						// word, for example "<block>_apple".
						String audioID = ObjectMathJumpAssetPaths.getIsometricBlockName(GameConstants.LESSON_1A_ENGLISH,
								questionInfo.image) + "_" + asset;
						boolean hasMusic = false;
						try {
							hasMusic = world.getAsset().exists(audioID);
						}
						catch (AppRuntimeException ignored) {
							// 没有找到则不播放
						}
						if (hasMusic) {
							MusicAsset music = world.getAsset().getMusic(audioID);
							musicList.add(music);
							music.play();
						}
					}

				}
			});
		}
	}

	/**
	 * Only sounds stop here; the animations keep running.
	 */
	public void stop() {
		for (int i = 0; i < musicList.size(); i++) {
			musicList.get(i).stop();
		}
	}

	/**
	 * Can start the image "10" voice chain that play skips while JumpFlow is paused.
	 */
	public void startMusic() {
		playMusicWithCallback();
	}

	@Override
	public void draw(Batch batch) {
		for (int i = 0; i < mainEntities.size(); i++) {
			mainEntities.get(i).draw(batch);
		}
	}

	// 方块播放动作的时候，动画实体相对于方块位置，是需要联动移动
	@Override
	public void setCenterPosition(float dX, float dY) {
		// Every animation gets the same point. Z order 0 replaces the 1 set in buildEntities.
		for (int i = 0; i < mainEntities.size(); i++) {
			// 暂时全画（z值赋予0）
			mainEntities.get(i).setZOrder(0);
			mainEntities.get(i).setPosition(dX, dY);
		}
	}

	@Override
	public void setAlpha(float alpha) {
		for (int i = 0; i < mainEntities.size(); i++) {
			mainEntities.get(i).setAlpha(alpha);
		}
	}

	@Override
	public void update(float dt) {
		for (int i = 0; i < mainEntities.size(); i++) {
			mainEntities.get(i).update(dt);
		}
	}

	public void setQuestion(QuestionInfo questionInfo) {
		buildEntities(questionInfo, null);
	}

	/**
	 * setQuestion passes a null code. The loop stops at the first index with no skeleton, so
	 * skeletons 1, 2 and 4 yield two animations. The lists are appended to and never cleared.
	 */
	public void buildEntities(QuestionInfo questionInfo, String code) {
		this.questionInfo = questionInfo;

		int i = 1;
		while (ObjectMathJumpAssetPaths.hasSkeleton(world, questionInfo, i, code)) {
			String animationName = ObjectMathJumpAssetPaths.getAnimationName(world, questionInfo, i, code);
			SpineAnimationEntity entity = world.getEntityManager().createSpineAnimation2(world, animationName);
			entity.setZOrder(1);
			mainEntities.add(entity);
			world.addEntity(entity);
			i++;
			// 启动音效
			MusicAsset music = world.getAsset().getMusic(animationName);
			// 类型11要循环播放音效
			if (questionInfo.image.equals("11") && music != null) {
				// 设置音效循环播放
				music.setLooping(true);
			}
			// A clip is looked up under the animation's own name and is kept only when it is not
			// null. For image "11" the clip loops.
			if (music != null) {
				musicList.add(music);
			}
		}

		// 类型10的音效需要额外加载第三部分
		if (questionInfo.image.equals("10")) {
			// 获取第三部分音效
			String animationName = ObjectMathJumpAssetPaths.getAnimationName(world, questionInfo, 3, code);
			// This entry sits at index 2 only when exactly two clips come before it.
			musicList.add(world.getAsset().getMusic(animationName));
		}
		updateAnimations();
	}
}
