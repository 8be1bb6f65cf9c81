/*
 * Builds and plays the reveal effect for an object attached to a jump question, shown from the
 * question's expression. The constructor picks an asset name, sizes the pieces and creates hidden
 * Spine entities for the light, one or more objects and the particles. play() chains their
 * animations: the light runs first, then the object textures are loaded and played, and each
 * finished object starts the floating tween and the looping particle effect. setPosition lays the
 * objects out in a centered row, and draw and update handle only entities whose visibility is 0.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.base;

import com.badlogic.gdx.graphics.g2d.Batch;
import aurelienribon.tweenengine.Tween;

import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.ObjectMathJumpAssetPaths;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;
import common.gdx.base.util.value.FloatHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 附着物体的发光动画实体
 */
public class ObjectMathJumpAttachedLightEntity extends EntitySet {

    private static final String CIRCULATING_NUMBER_PREFIX = "LN";   // 循环小数
    private static final String NORMAL_NUMBER_PREFIX = "HN";       // 普通数字
    private static final String ASSET_DOT_NAME = "dot";             // 小数点
    private static final String ASSET_DEGREE_NAME1 = "degree1";     // 度数1
    private static final String ASSET_DEGREE_NAME2 = "degree2";     // 度数2
    private static final String ASSET_MINUS = "minus";              // 负号
    /**
     * Characters in the expression that playObjectAnimations maps to the asset names above; "!"
     * marks the character after it as a circulating digit, which gets the LN prefix instead of HN.
     */
    private static final String LESSON_PLAN_DOT = ".";              // 小数点
    private static final String LESSON_PLAN_DEGREE1 = "+";          //  度数 1
    private static final String LESSON_PLAN_DEGREE2 = "#";          // 度数 2
    private static final String LESSON_PLAN_MINUS = "-";            //  负数
    private static final String LESSON_PLAN_CIRCULATING_DECIMAL ="!";
    /**
     * Base widths before scaling; computeObjectSize multiplies them by objectScale and then by
     * 0.8.
     */
    private static final float NORMAL_OBJECT_WIDTH = 100;           // 普通对象宽度
    private static final float CIRCULATING_NUMBER_WIDTH = 40;       // 循环小数宽度
    private static final float INTERVAL = 10;                       // 间隔

    /**
     * Keys are asset-name prefixes and values are inclusive [min, max] ranges; chooseAssetName
     * appends the parsed number to a matching key.
     */
    private static HashMap<String, int[]> NUMBER_RANGE_MAP = new HashMap<String, int[]>();
    static {
        NUMBER_RANGE_MAP.put("", new int[] {0, 10});
        NUMBER_RANGE_MAP.put("card1", new int[] {1, 10});
        NUMBER_RANGE_MAP.put("card2", new int[] {1, 10});
        NUMBER_RANGE_MAP.put("card3", new int[] {1, 10});
        NUMBER_RANGE_MAP.put("card4", new int[] {1, 5});
        NUMBER_RANGE_MAP.put("clock", new int[] {1, 12});
        NUMBER_RANGE_MAP.put("dice", new int[] {1, 6});
        NUMBER_RANGE_MAP.put("hand", new int[] {1, 5});
        NUMBER_RANGE_MAP.put("HN", new int[] {0, 9});
        NUMBER_RANGE_MAP.put("mirror", new int[] {1, 10});
        NUMBER_RANGE_MAP.put("number2", new int[] {1, 9});
    }

    private QuestionInfo questionInfo;

    // 总宽度
    private float totalWidth;

    // 一个物体的宽度
    private float objectWidth;

    // 光效动画实体
    private SpineAnimationEntity lightEntity;

    // 每个物体实体列表
    private List<SpineAnimationEntity> objectEntityList = new ArrayList<SpineAnimationEntity>();

    // 物体大小
    private float objectScale;

    // 所属世界
    private ObjectMathJumpWorld world;

    private SpineAnimationEntity particleEntity;

    // 用来做上下浮动
    private FloatHolder floatObject;

    // 是否按字符拆分成多个物体
    private boolean isNumberGroup;

    private String assetName;

    private float interval;

    /**
     * chooseAssetName writes questionInfo.answer, and it does so on the result of
     * questionInfo.clone(). initialize leaves every entity at visibility 1, so nothing is drawn
     * until play().
     */
    public ObjectMathJumpAttachedLightEntity(ObjectMathJumpWorld world, QuestionInfo questionInfo) {
        super();
        this.world = world;
        this.questionInfo = questionInfo.clone();
        initialize();
        floatObject = new FloatHolder();
    }

    private void createLightEntity() {
        lightEntity = world.getEntityManager().createSpineAnimation(world, "light");
        lightEntity.setVisibility(1);
        world.addEntity(lightEntity);
    }

    private void createObjectEntities() {
        int num = 1;

        // "!" takes no entity of its own, so it is removed before counting; "0.!3" gives 3
        // objects.
        String groupName = assetName.replace(LESSON_PLAN_CIRCULATING_DECIMAL, "");

        if (isNumberGroup) {
            num = groupName.length();
        }

        for (int i = 0; i < num; i++) {
            SpineAnimationEntity objectEntity = world.getEntityManager().createSpineAnimation(world, "attached_object");
            objectEntity.setEnabled(false);
            objectEntity.setScale(objectScale);
            objectEntity.setVisibility(1);
            world.addEntity(objectEntity);

            objectEntityList.add(objectEntity);
            totalWidth += objectWidth + interval;
        }

        // Removes the gap after the last object: 3 objects of width 16 give 3 * (16 + 10) - 10 =
        // 68.
        totalWidth -= interval;
    }

    private void createParticleEntity() {
        particleEntity = world.getEntityManager().createSpineAnimation(world, "shiny");
        particleEntity.setVisibility(1);
        world.addEntity(particleEntity);
    }

    private void startFloatTween() {
        // Swings floatObject.value between its start and -30 over 2 seconds, repeating without
        // end. setPosition adds this value to each object's y.
        Tween floatTween = Tween.to(floatObject, 1, 2f).target(-1 * 30)
                .repeatYoyo(-1, 0f);
        floatTween.start(world.getTweenManager());
    }

    private void playLightAnimation() {
        // The sound plays only when world.isLocked() is true; the animation runs either way.
        if (world.isLocked()) {
            world.playSound("light");
        }
        lightEntity.setVisibility(0);
        lightEntity.setAnimation("effect", false);
        lightEntity.play();
        lightEntity.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity entity) {
                playObjectAnimations();
            }
        });
    }

    /**
     * index walks assetName separately from i, because a "!" uses up two characters for one
     * object. For "0.!3" the objects get "HN0", "HNdot" and "LN3". Each "!" must be followed by a
     * character, or the second substring call goes past the end.
     */
    private void playObjectAnimations() {

        int index = 0;
        for (int i = 0; i < objectEntityList.size(); i++) {
            SpineAnimationEntity objectEntity = objectEntityList.get(i);

            String objectAssetName;
            if (!isNumberGroup) {
                objectAssetName = assetName;
            } else {
                objectAssetName = assetName.substring(index, index + 1).replace(LESSON_PLAN_DOT, ASSET_DOT_NAME)
                        .replace(LESSON_PLAN_DEGREE1, ASSET_DEGREE_NAME1)
                        .replace(LESSON_PLAN_DEGREE2, ASSET_DEGREE_NAME2)
                        .replace(LESSON_PLAN_MINUS, ASSET_MINUS);

                // Without "!" the mapped character is used as it is, so "-5" gives "minus" and
                // "5".
                if (assetName.contains(LESSON_PLAN_CIRCULATING_DECIMAL)) {
                    if (objectAssetName.equals(LESSON_PLAN_CIRCULATING_DECIMAL)) {
                        objectAssetName = CIRCULATING_NUMBER_PREFIX;
                        // 跳过循环小数标记，取其后的字符
                        ++index;
                    } else {
                        objectAssetName = NORMAL_NUMBER_PREFIX;
                    }
                    objectAssetName += assetName.substring(index, index + 1)
                            .replace(LESSON_PLAN_DOT, ASSET_DOT_NAME)
                            .replace(LESSON_PLAN_DEGREE1, ASSET_DEGREE_NAME1)
                            .replace(LESSON_PLAN_DEGREE2, ASSET_DEGREE_NAME2)
                            .replace(LESSON_PLAN_MINUS, ASSET_MINUS);
                }
                ++index;
            }

            objectEntity.replaceAttachment("object", "pen", world.getEntityManager().loadQuestionTexture(world, questionInfo, objectAssetName));
            objectEntity.setVisibility(0);
            objectEntity.setAnimation("effect", false);
            objectEntity.play();
            objectEntity.setAnimationListener(new AnimationListener() {
                @Override
                public void onComplete(AnimationEntity entity) {
                    startFloatTween();

                    // 播放发光动画
                    playParticleAnimation();
                }
            });
        }
    }

    private void playParticleAnimation() {
        particleEntity.setVisibility(0);
        // stop() before setAnimation restarts the effect from the beginning on every loop.
        particleEntity.stop();
        particleEntity.setAnimation("effect", false);
        particleEntity.play();
        particleEntity.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity entity) {
                // 一直loop播放
                playParticleAnimation();
            }
        });
    }

    /**
     * A whole-number expression uses a numbered image from a random matching set. Any other
     * expression uses one image for the whole expression if ObjectMathJumpAssetPaths.hasImage
     * finds one, and otherwise one image per character.
     */
    private void chooseAssetName() {
        int num = -1;

        try {
            // If parsing fails, num stays -1, which lies in no range, so the expression path below
            // is taken.
            num = Integer.parseInt(questionInfo.expression);
        } catch (Exception e) {
        }

        // 尝试数字
        Set<String> keySet = NUMBER_RANGE_MAP.keySet();
        List<String> keyList = new ArrayList<String>(keySet);
        // Shuffling makes the choice random among the sets whose range holds num. "3" can become
        // "dice3" or "hand3", but "12" can only become "clock12", since only "clock" reaches 12.
        Collections.shuffle(keyList);

        String numKey = null;
        while (keyList.size() > 0) {
            String rangeKey = keyList.get(0);
            int[] rangeArray = NUMBER_RANGE_MAP.get(rangeKey);
            if (num >= rangeArray[0] && num <= rangeArray[1]) {
                numKey = keyList.get(0);
                break;
            }

            keyList.remove(rangeKey);


        }
        if (numKey != null) {
            assetName = numKey + num;

            // The answer is written to the copy held here.
            questionInfo.answer = "math";
            isNumberGroup = false;
            return;
        }


        // 否则尝试表达式
        if (ObjectMathJumpAssetPaths.hasImage(world, questionInfo)) {
            assetName = questionInfo.expression;
            isNumberGroup = false;
        } else {
            assetName = questionInfo.expression;
            isNumberGroup = true;
        }

    }

    /**
     * Scale depends on the length of assetName including any "!": 1, 2, or 3 or more characters
     * give 1, 0.75 or 0.5. For "0.!3" the length is 4, so the scale is 0.5 and each object is 40 *
     * 0.5 * 0.8 = 16 wide.
     */
    private void computeObjectSize() {

        if (isNumberGroup) {
            if (assetName.length() == 1) {
                objectScale = 1f;
            } else if (assetName.length() == 2) {
                objectScale = 0.75f;
            } else {
                objectScale = 0.5f;
            }
        } else {
            objectScale = 1f;
        }

        // When any "!" is present, every object in the group uses the narrower circulating width,
        // not only the marked digit.
        if (assetName.contains(LESSON_PLAN_CIRCULATING_DECIMAL)) {
            objectWidth = CIRCULATING_NUMBER_WIDTH * objectScale * 0.8f;
        } else {
            objectWidth = NORMAL_OBJECT_WIDTH * objectScale * 0.8f;
        }

        // 固定
        interval = INTERVAL;
    }

    private void initialize() {
        chooseAssetName();
        computeObjectSize();
        createObjectEntities();
        createLightEntity();
        createParticleEntity();
    }

    @Override
    public void setAlpha(float alpha) {
        for (int i = 0; i < objectEntityList.size(); i++) {
            objectEntityList.get(i).setAlpha(alpha);
        }
        lightEntity.setAlpha(alpha);
        particleEntity.setAlpha(alpha);
    }

    /**
     * Starts the chain light → objects → float and particles; each step begins from the previous
     * step's onComplete.
     */
    public void play() {
        playLightAnimation();
    }

    /**
     * Hides the light and particles and stops the float tween. The objects stay visible.
     */
    public void stop() {
        lightEntity.setVisibility(1);
        particleEntity.setVisibility(1);
        world.getTweenManager().killTarget(floatObject);
    }

    @Override
    public void draw(Batch batch) {
        super.draw(batch);
        // Only entities with visibility 0 are drawn, in this order: light, then objects, then
        // particles on top.
        if (lightEntity != null && lightEntity.getVisibility() == 0) {
            lightEntity.draw(batch);
        }
        for (int i = 0; i < objectEntityList.size(); i++) {
            if (objectEntityList.get(i) != null && objectEntityList.get(i).getVisibility() == 0) {
                objectEntityList.get(i).draw(batch);
            }
        }
        if (particleEntity != null && particleEntity.getVisibility() == 0) {
            particleEntity.draw(batch);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        // Light and particles are centered on (x, y), and the objects form a row centered on x.
        lightEntity.setCenterPosition(x, y);
        particleEntity.setCenterPosition(x, y);
        float offset = 0f;
        for (int i = 0; i < objectEntityList.size(); i++) {
            // With 3 objects of width 16 (totalWidth 68), the centers are x - 26, x and x + 26.
            // They are raised by 30 minus half the object height, plus the current float value.
            float objectX = x - totalWidth / 2 + offset + objectWidth / 2;
            float objectY = y - objectEntityList.get(i).getHeight() / 2 + 30 + floatObject.value;
            objectEntityList.get(i).setCenterPosition(objectX, objectY);

            // This uses the INTERVAL constant and not the interval field, which computeObjectSize
            // sets to the same value.
            offset = offset + objectWidth + INTERVAL;
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // The particles and the light are always updated, while objects are updated only while
        // they are visible.
        particleEntity.update(delta);
        for (int i = 0; i < objectEntityList.size(); i++) {
            if (objectEntityList.get(i) != null && objectEntityList.get(i).getVisibility() == 0) {
                objectEntityList.get(i).update(delta);
            }
        }
        lightEntity.update(delta);
    }


}
