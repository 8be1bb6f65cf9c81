/*
 * Builds one isometric block of the jump game and keeps it in step with the world. The constructor
 * does three things: it picks the block's question card by index, creates an isometric box entity
 * for that card, and attaches content chosen by the card's hint, with world.setCurrentBlock
 * pointing at this block while that runs. Each update converts the isometric position to screen
 * coordinates and copies position, width, height, visibility, colour and z-order onto the box, so
 * changes to the holders or vector here show on the box next frame. Tweens drive drop-in,
 * compression, bounce-back, blinking and fading. Compression also lowers the actor's z to the
 * shrinking top.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lms.ccjump.data.GameConstants;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpGame;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.block.BlockInfo;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.base.ObjectMathJumpAttachedAnimationEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.base.ObjectMathJumpAttachedLightEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.base.ObjectMathJumpAttachedMixEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.base.ObjectMathJumpAttachedSpineEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special.ObjectMathJumpAttachedAbacus;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special.ObjectMathJumpAttachedCeramic;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special.ObjectMathJumpAttachedEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special.ObjectMathJumpAttachedMathUp;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special.ObjectMathJumpAttachedMirrorEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special.ObjectMathJumpAttachedOperaterAddSub;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special.ObjectMathJumpAttachedSpineMathEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special.TemplateEntity;
import aurelienribon.tweenengine.equations.Bounce;
import com.obmebex.lms.ccjump.game.object.math.jump.flow.JumpFlow;
import common.gdx.base.util.value.FloatHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新立体块实体. 包含了ui元素实体和等距实体
 *
 */
public class ObjectMathJumpBlockEntity extends SpineAnimationEntity {

    /**
     * Fetched from the game singleton in the constructor; entity creation, removal, tweening and
     * card lookup all go through it.
     */
    private ObjectMathJumpWorld world;

    /**
     * Source of the starting position and of the index checked in computeFontSize, which can
     * differ from the index field after setIndex.
     */
    private BlockInfo blockInfo;//计算出来的立体块信息

    /**
     * Chooses the card in getQuestionInfo; setIndex changes it, but the box only follows at the
     * next refreshEntity.
     */
    private int index;//0 确认入门块 1题目块 2第三块
    private float originalBlockHeight;//记录原始高度，判断是否需要压缩

    //是否为压缩动画播放期间
    private boolean isCompressing;
    /**
     * State time captured by startCompress; update measures elapsed time against it, so
     * compression begins from the full original height.
     */
    private float compressStartTime;//动画开始时间

    /**
     * Shared by reference: getIsoPosition hands it out and jump tweens it, so it is modified in
     * place rather than replaced.
     */
    private Vector3 isometricPosition = new Vector3();

    /**
     * 等距逻辑块实体
     */
    private ObjectMathJumpIsometricEntity isometricEntity;

    /**
     * Width and height live in holders so tweens such as releaseCompress can animate them by
     * reference; update pushes both onto the box each frame.
     */
    private FloatHolder blockWidth = new FloatHolder();

    private FloatHolder blockHeight = new FloatHolder();

    private boolean isRightBlock;//下块移动是否向右边

    private QuestionInfo gameQuestionInfo;//组合的题目

    /**
     * Kept free of duplicates by addTexturePath.
     */
    private List<String> texturePathList = new ArrayList<>();//图片加载

    /**
     * Card image copied at each refresh; removeFromWorld passes it to removeUsedSpine.
     */
    private String boxType;//盒子类型

    /**
     * Card hint copied at each refresh; removeFromWorld compares it with TYPE_SPINE.
     */
    private String attachedEntityType;//附着实体类型

    private TweenCallback listener;

    public ObjectMathJumpBlockEntity(SpineAnimationEntity template, BlockInfo blockInfo) {
        super(template);
        this.blockInfo = blockInfo;
        this.isRightBlock = blockInfo.isRightBlock;
        this.index = blockInfo.index;
        this.world = ObjectMathJumpGame.getInstance().getWorld();
        world.addEntity(this);

        //设置位置为等距坐标系， 而实体的位置为屏幕坐标系
        setPosition(getInfo().position.x, getInfo().position.y, 0);

        //在外部创建好了过后进行刷新，次刷新会附着相应的实体。需要world定位到当前的上下文block状态，所以要设置一下。
        world.setCurrentBlock(this);
        refreshEntity();
        // Cleared straight after, so the current-block context is set only while this block's
        // attachments are built.
        world.setCurrentBlock(null);

        //将高度和宽度的存取抽象出来 便于操作
        originalBlockHeight = this.getIsometricEntity().getHeight();
        // Read after refreshEntity because the box, and so its size, exists only from then on.
        blockHeight.value = originalBlockHeight;
        blockWidth.value = this.getIsometricEntity().getWidth();
    }


    /**
     * 立体方块高和宽的存取方法
     * @param height
     */
    public void setElevation(float height) {
        // Writes the holder directly; an active compression in update or a running tween on
        // blockHeight overwrites it on its next step.
        blockHeight.value = height;
    }

    public void setBlockWidth(float width) {
        blockWidth.value = width;
    }

    /**
     * 压缩
     */
    public void startCompress() {
        this.isCompressing = true;
        compressStartTime = getStateTime();
        // Hands the actor to the box while it is pressed; update then keeps the actor's z equal to
        // the falling top.
        isometricEntity.setActorEntity(world.getBlockManager().getActor());
    }

    /**
     * 刷新箱子实体
     */
    public void refreshEntity() {
        // On a repeat refresh the old box and its attachments leave the world before a new box is
        // built, so the previous one is not left behind.
        if (isometricEntity != null) {
            world.removeEntity(isometricEntity);
            isometricEntity.removeAttachedEntities();
        }

        isometricEntity = this.createBoxEntity();
        // Stored before attachEntities because createText reads this field rather than its
        // parameter.
        this.gameQuestionInfo = this.getQuestionInfo();
        this.boxType = this.gameQuestionInfo.image;
        this.attachedEntityType = this.gameQuestionInfo.hint;

        this.attachEntities(isometricEntity, this.gameQuestionInfo);
        // Blocks whose card is not visible, other than index 0, stay still here; jump's callback
        // plays the box when its drop ends.
        if ((this.gameQuestionInfo.visible || this.getInfo().index == 0) && !JumpFlow.isPaused()) {
            isometricEntity.play();
        }
    }

    public Rectangle getBounds() {
        // Square of side blockWidth centred on the isometric x and y; height and z are ignored.
        // Width 100 at (200, 50) gives x 150 to 250 and y 0 to 100.
        return new Rectangle(
                isometricPosition.x - blockWidth.value / 2,
                isometricPosition.y - blockWidth.value / 2,
                blockWidth.value,
                blockWidth.value
        );
    }

    public float getElevation() {
        return blockHeight.value;
    }

    public FloatHolder getElevationTarget() {
        // Returns the holder itself, so a caller's tween on it drives the height that update
        // copies to the box.
        return blockHeight;
    }

    public BlockInfo getInfo() {
        return blockInfo;
    }

    public float getBlockWidth() {
        return blockWidth.value;
    }

    public QuestionInfo getGameQuestionInfo() {
        return gameQuestionInfo;
    }

    public int getIndex() {
        return index;
    }

    public void setPosition(float x, float y, float z) {
        // This overload sets the isometric position, not the screen one; update passes the
        // converted screen point through a one-argument overload.
        isometricPosition.set(x, y, z);
    }

    public ObjectMathJumpIsometricEntity getIsometricEntity() {
        return isometricEntity;
    }

    public Vector3 getIsoPosition() {
        return isometricPosition;
    }

    public Vector2 getIsoPosition2D() {
        // A new vector on each call; changing it does not move the block.
        return new Vector2(isometricPosition.x, isometricPosition.y);
    }

    /**
     * Stores this block's callback; null clears it.
     */
    public void setListener(TweenCallback listener) {
        this.listener = listener;
    }

    public void setRightBlock(boolean isRightBlock) {
        this.isRightBlock = isRightBlock;
    }

    public QuestionInfo getQuestionInfo() {
        QuestionInfo questionInfo = null;

        // Index 0 gives the question card, 1 the right card, 2 the decoy card; any other index
        // yields null.
        switch (index) {
            case 0:
                questionInfo = world.getDataManager().getQuestionCard();
                break;
            case 1:
                questionInfo = world.getDataManager().getRightCard();
                break;
            case 2:
                questionInfo = world.getDataManager().getDecoyCard();
                break;
            default:
                break;
        }

        return questionInfo;
    }

    public List<String> getTexturePathList() {
        return texturePathList;
    }

    public boolean isRightBlock() {
        return this.isRightBlock;
    }

    /**
     * 还原立体块刷新过后的位置
     */
    public void resetIsometric() {
        getIsometricEntity().resetSpineEntities();
    }

    /**
     * 释放压缩  （换位置也 和 刷新完成一样处理）
     */
    public void releaseCompress() {
        // Cleared first, otherwise update would keep rewriting the height from the compression
        // formula and override the tween.
        this.isCompressing = false;

        Timeline timeline = Timeline.createParallel();

        // Springs the height holder back to the box's original height in 0.35 s with a bounce;
        // update copies each step onto the box.
        timeline.push(Tween.to(blockHeight, 1, .35f)
                .ease(Bounce.OUT)
                .target(isometricEntity.getOriginalHeight()));

        timeline.start(getWorld().getTweenManager());
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 从世界中移除
     */
    public void removeFromWorld() {
        //移除弹簧动画
        if (this.attachedEntityType.equals(GameConstants.TYPE_SPINE)) {
            // Only spine-hinted blocks give their skeleton back to the data manager, keyed by the
            // card image.
            world.getDataManager().removeUsedSpine(boxType);
        }

        isometricEntity.removeAttachedEntities();
        // Both this block and its box are removed, as each was added to the world on its own.
        world.removeEntity(this);
        world.removeEntity(isometricEntity);
    }

    public void addTexturePath(String path) {
        // Duplicates are ignored, so each path appears once.
        if (!texturePathList.contains(path))
            texturePathList.add(path);
    }

    /**
     * 更新后将自自身坐标转换成屏幕坐标
     *
     * @param deltaTime
     */
    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        // Recomputed every frame from the isometric vector, so tweens on that vector show without
        // extra calls.
        setPosition(((ObjectMathJumpWorld) getWorld()).getIsoView().toScreen(this.isometricPosition)); //转成屏幕坐标去绘制

        if (this.isCompressing) {
            // Squash fraction grows linearly to 0.6 over two seconds, then holds. After 1 s it is
            // 0.3, so an original height of 100 becomes 70; from 2 s on it stays at 40.
            float changePercent = Math.min(getStateTime() - compressStartTime, 2) / 2 * 0.6f;

            blockHeight.value = isometricEntity.getOriginalHeight() * (1 - changePercent);

            // Keeps the actor standing on the lowering top.
            world.getBlockManager().getActor().getIsometricPosition().z = blockHeight.value;
        }

        //更新立体块的实体
        isometricEntity.setPosition(getPosition());
        isometricEntity.setWidth(blockWidth.value);
        isometricEntity.setHeight(blockHeight.value);
        isometricEntity.setVisible(isVisible());
        isometricEntity.setColor(getColor());

        // The box takes this block's z-order and is marked for drawing on every update.
        isometricEntity.setZOrder(getZOrder());
        isometricEntity.setDrawing(true);

    }

    private void doNothing() {
    }

    /**
     * 创建等距箱子实体
     *
     * @return
     */
    private ObjectMathJumpIsometricEntity createBoxEntity() {
        QuestionInfo questionInfo = getQuestionInfo();
        // The texture key is the card image with a fixed prefix; the same key looks up optional
        // item info below.
        String textureName = "isometric_block_" + questionInfo.image;
        //圆柱体使用单独的实体类
        String className = questionInfo.image.contains(GameConstants.CYLINDER) ? ObjectMathJumpEntityFactory.ISOMETRIC_CYLINDER_CLASS
                : ObjectMathJumpEntityFactory.ISOMETRIC_ENTITY_CLASS;
        // Images containing the cylinder marker select the factory's cylinder class name; all
        // others use the plain one.
        ObjectMathJumpIsometricEntity boxEntity = (ObjectMathJumpIsometricEntity) world.getEntityManager()
                .createIsometricEntity(world, className, "box", textureName);
        // Item info, when present, later sets the text colour in attachEntities.
        if (world.getItemSet().contains(textureName)) {
            boxEntity.setJadeItemInfo(world.getItemSet().get(textureName));
        }
        return boxEntity;
    }

    /**
     * 创建照片类型方块
     *
     * @param questionInfo
     * @return
     */
    private Entity createImage(QuestionInfo questionInfo) {
        ObjectMathJumpEntityFactory entityManager = world.getEntityManager();
        // The factory loads the card's texture and wraps it in a sprite entity.
        return entityManager.createSpriteEntity(world, entityManager.loadQuestionTexture(world, questionInfo));
    }

    /**
     * 创建光效视频方块
     *
     * @return
     */
    private Entity createLightEntity(QuestionInfo questionInfo) {
        return new ObjectMathJumpAttachedLightEntity(world, questionInfo);
    }

    /**
     * 创建文字类型方块
     *
     * @param questionInfo
     * @return
     */
    private Entity createText(QuestionInfo questionInfo) {
        //题目换行符转换成|
        String expression = gameQuestionInfo.expression.replace("\r\n", "|");
        //计算字体大小
        int size = computeFontSize(expression);

        //字体换行
        String offsetStr = formatLines(expression);
        //创建字体实体
        // Line breaks arrive as "|" from the expression and as "\n" from formatLines.
        return this.world.getEntityManager().createTextEntity(world, offsetStr, world.getAsset().getFont(), size, Color.BLACK);
    }

    /**
     * 计算字体大小
     *
     * @param text
     * @return
     */
    private int computeFontSize(String text) {
        // Starts from this text's own width.
        int countWidth = measureWidth(text);
        //通过比较left和right的长度来确定字体大小
        QuestionInfo leftQuestion = world.getDataManager().getRightCard();
        QuestionInfo rightQuestion = world.getDataManager().getDecoyCard();

        // On answer blocks where both the right and decoy cards are text, the wider of the two
        // sets the size, so both answers share one font size; widths 4 and 8 give 8 for both.
        if (blockInfo.index != 0 && leftQuestion.hint.equals("TEXT") && rightQuestion.hint.equals("TEXT")) {
            int leftCountWidth = measureWidth(leftQuestion.expression);
            int rightCountWidth = measureWidth(rightQuestion.expression);

            countWidth = leftCountWidth;
            countWidth = countWidth > rightCountWidth ? countWidth : rightCountWidth;
        }


        int fontSize;
        //汉字和普通字符不一样大小，需要单独计算
        boolean hasChinese = !hasAsciiChar(text);
        // Taken only when no character is below 128. Four such characters measure 8, giving 40 -
        // 25/14 * 7 = 27.5, cast to 27; this branch uses the text's own width even when the shared
        // width applies.
        if (hasChinese) {
            fontSize = (int) (40 - 25.0f / 14 * (measureWidth(text) - 1));
        } else {
            // Width under 5 gets 42, 5 to 6 gets 39, 7 to 9 gets 30, and 10 or more gets 22;
            // "3m+2m" measures 6 and gets 39.
            if (countWidth < 5) {
                fontSize = 42;
            } else if (countWidth < 7) {
                fontSize = 39;
            } else if (countWidth < 10) {
                fontSize = 30;
            } else if (countWidth > 5) {
                fontSize = 22;
            } else {
                fontSize = (int) (45 - 23.0f / 4 * (countWidth - 1));
            }
        }

        return fontSize;
    }

    /**
     * 测量宽度
     *
     * @param text
     * @return
     */
    private int measureWidth(String text) {
        float countWidth = 0;
        // Only the longest '@' segment counts, so a two-line expression is sized by its longer
        // line.
        String fixText = extractLongest(text);
        char[] characters = fixText.toCharArray();
        // Base width is one per character; characters at 128 or above add 1 more and 'm' adds 0.5,
        // so "3m+2m" gives 5 + 0.5 + 0.5 = 6.
        countWidth = characters.length;
        //考虑汉字和特殊字符 “m”
        for (int i = 0; i < characters.length; i++) {
            //汉字和m 增加额外字长
            float decValue = 0;
            if (characters[i] >= 128) {
                decValue = 1;
            } else if (characters[i] == 'm') {
                decValue = 0.5f;
            } else
                continue;

            countWidth += decValue;
        }
        // Truncated: a lone 'm' measures 1.5 and returns 1.
        return (int) countWidth;
    }

    /**
     * 根据表达式获得字符
     *
     * @param originExpression
     */
    private String formatLines(String originExpression) {
        int delimiterOffset = 0;

        // Only the first '@' sets the break point, while every '@' is removed; "1+2@=3" becomes
        // "1+2", a newline, then "=3".
        if (originExpression.contains("@")) {
            //将@之后的部分整体移动到靠近@
            delimiterOffset = originExpression.indexOf("@");
            originExpression = originExpression.replace("@", "");
        }

        //用于换行显示
        String offsetStr = originExpression;
        //假如有@
        if (delimiterOffset != 0) {
            // An '@' at position 0 leaves the offset at its default of 0, so no break is inserted.
            offsetStr = originExpression.substring(0, delimiterOffset) + "\n" + originExpression.substring(delimiterOffset, originExpression.length());
        }
        return offsetStr;
    }

    /**
     * 从原始表达式中提取最长的字符串进行处理。例如mirror表达式
     *
     * @param text
     * @return
     */
    private String extractLongest(String text) {
        String result = text;
        //提取最长的字符串
        if (text.contains("@")) {
            // The first longest non-empty part between '@' signs wins, so "12@345" gives "345"; if
            // no part is non-empty the result is null.
            String[] arrays = text.split("@");
            result = null;
            int len = 0;
            for (int i = 0; i < arrays.length; i++) {
                if (len < arrays[i].length() && !arrays[i].equals("")) {
                    len = arrays[i].length();
                    result = arrays[i];
                }
            }
        }
        return result;
    }

    /**
     * 字符串包含ASCII字符
     *
     * @param text
     * @return
     */
    private boolean hasAsciiChar(String text) {
        char[] arr = text.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            // Returns true on the first character below 128; empty text gives false, which
            // computeFontSize treats as the Chinese case.
            if (arr[i] < 128)
                return true;
        }
        return false;
    }

    /**
     * 设置其余相应的属性
     *
     * @param blockInfo
     */
    public void setBlockInfo(BlockInfo blockInfo) {
        // Replaces the stored info only; index, side and attachments keep their current values
        // until set or refreshed.
        this.blockInfo = blockInfo;
    }

    /**
     * 不能直接坐标赋值，会改变引用
     *
     * @param v
     */
    public void setIsoPosition(Vector3 v) {
        // The jump tween and callers of getIsoPosition hold this same vector, so the values
        // are copied into it.
        isometricPosition.set(v);
    }

    /**
     * 隐藏自身
     */
    public void fadeOut(float delay, final TweenCallback listener) {

        // Attachments are switched off first so they stop before the block fades.
        isometricEntity.setAttachedEnabled(false);

        Timeline t = Timeline.createParallel();

        // Type 8 is the one jump sets to 1 after setAlpha(0). With repeatYoyo(2, 0) the 0.3 s
        // tween runs three times: to 0, back, then to 0 again, a 0.9 s blink that ends hidden.
        t.push(Tween.to(this, 8, .3f).target(0).repeatYoyo(2, 0));

        t.delay(delay);

        t.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                if (listener != null) {
                    listener.onEvent(type, source);
                }
                // Runs when the timeline completes, after the caller's listener; only this block
                // entity is removed here.
                getWorld().removeEntity(ObjectMathJumpBlockEntity.this);
            }
        });

        t.start(world.getTweenManager());
    }

    /**
     * 把箱子附加在把箱子的等距实体上面
     */
    private Entity attachEntities(ObjectMathJumpIsometricEntity isometricEntity, QuestionInfo gameQuestionInfo) {
        //如果是圆柱体，添加圆柱体附着实体
        if (gameQuestionInfo.image.contains(GameConstants.CYLINDER)) {
            // A cylinder image gets its "up" skin under the cylinder key, if that skeleton exists.
            Entity cylinderEntity = attachSpine(gameQuestionInfo, "up");
            if (cylinderEntity != null) {
                isometricEntity.attachEntity(IsometricEntity.KEY_CYLINDER, cylinderEntity);
                cylinderEntity.setDisplayMode(1);
                // Display mode 1 plus removal from the world leaves it drawn only through the box.
                world.removeEntity(cylinderEntity);
            }
        }

        Entity isometricAttachedEntity = null;

        // The card hint selects the content; an unmatched hint attaches nothing.
        switch (gameQuestionInfo.hint) {
            case GameConstants.TYPE_TEXT:
                isometricAttachedEntity = createText(gameQuestionInfo);
                break;
            case GameConstants.TYPE_IMAGE:
                isometricAttachedEntity = createImage(gameQuestionInfo);
                break;
            case GameConstants.TYPE_SPINE:
            case GameConstants.TYPE_INSTRUCTION:
                // Spine and instruction cards get the default skin plus "right" and "up" skins,
                // each only if its skeleton exists.
                isometricAttachedEntity = attachSpine(gameQuestionInfo, null);

                if (true) {
                    Entity right = attachSpine(gameQuestionInfo, "right");
                    if (right != null) {
                        //防止在外边看到
                        isometricEntity.attachEntity(IsometricEntity.KEY_RIGHT, right);
                        right.setDisplayMode(1);
                        world.removeEntity(right);
                    }
                    Entity up = attachSpine(gameQuestionInfo, "up");
                    if (up != null) {
                        isometricEntity.attachEntity(IsometricEntity.KEY_UP, up);
                        //防止在外边看到
                        up.setDisplayMode(1);
                        world.removeEntity(up);
                    }
                }
                break;
            case GameConstants.TYPE_LIGHT:
                isometricAttachedEntity = createLightEntity(gameQuestionInfo);
                break;
            case GameConstants.TYPE_ANIMATION:
                isometricAttachedEntity = createAnimation(gameQuestionInfo);
                break;
            case GameConstants.TYPE_MIX:
                isometricAttachedEntity = createMix(gameQuestionInfo);
                break;
            case GameConstants.TYPE_SPECIAL:
                isometricAttachedEntity = createSpecial(gameQuestionInfo);
                break;
            case GameConstants.TYPE_SPINE_MATH:
                isometricAttachedEntity = createSpineMath(gameQuestionInfo);
                break;
            case GameConstants.TYPE_MATHUP:
                isometricAttachedEntity = createMathUp(gameQuestionInfo);
                break;
            case "ABA":
                isometricAttachedEntity = createAbacus(gameQuestionInfo);
                break;
            case GameConstants.TYPE_CERAMIC:
                isometricAttachedEntity = createCeramic(gameQuestionInfo);
                break;
            case GameConstants.TYPE_ADDSUB1:
                isometricAttachedEntity = createOperatorAddSub(gameQuestionInfo);
                break;

            default:
                break;
        }

        //为图片隐藏上下面
        if (isometricAttachedEntity != null && !gameQuestionInfo.image.equals("10") && !gameQuestionInfo.image.equals("11")) {
            // Images "10" and "11" keep the content's own display mode; all others get mode 0.
            isometricAttachedEntity.setDisplayMode(0);
        }

        if (isometricAttachedEntity != null) {
            // Attached under the card's sound string as the key, then dropped from the world so
            // only the box draws it.
            isometricEntity.attachEntity(gameQuestionInfo.sound, isometricAttachedEntity);
            world.removeEntity(isometricAttachedEntity);
        }

        //条件性加载 高亮
        if (isometricEntity.getJadeItemInfo() != null) {
            // With item info, text and mix content take their text colour from attribute 2 of that
            // info.
            if (isometricAttachedEntity instanceof TextEntity) {
                ((TextEntity) isometricAttachedEntity).setTextColor(Color.valueOf(isometricEntity.getJadeItemInfo().Attributes[2]));
            } else if (isometricAttachedEntity instanceof ObjectMathJumpAttachedMixEntity) {
                ((ObjectMathJumpAttachedMixEntity) isometricAttachedEntity).setTextColor(Color.valueOf(isometricEntity.getJadeItemInfo().Attributes[2]));
            }
        }
        // Entities of this base type register their own parts with the world only after being
        // attached.
        if (isometricAttachedEntity instanceof ObjectMathJumpAttachedEntity) {
            ((ObjectMathJumpAttachedEntity) isometricAttachedEntity).addEntitiesToWorld();
        }

        // refreshEntity ignores this return value.
        return isometricAttachedEntity;
    }

    /**
     * 附加骨骼动画
     *
     * @param gameQuestionInfo
     * @param skinName
     */
    private Entity attachSpine(QuestionInfo gameQuestionInfo, String skinName) {
        ObjectMathJumpAttachedSpineEntity attachedSpineAnimation = null;
        // Null is returned when no skeleton exists for the skin, and callers check for it before
        // attaching.
        if (ObjectMathJumpAssetPaths.hasSkeleton(world, gameQuestionInfo, 1, skinName)) {
            attachedSpineAnimation = new ObjectMathJumpAttachedSpineEntity(world);
            attachedSpineAnimation.buildEntities(gameQuestionInfo, skinName);
        }

        return attachedSpineAnimation;
    }

    /**
     * 附加算盘
     *
     * @param gameQuestionInfo
     * @return
     */
    private Entity createAbacus(QuestionInfo gameQuestionInfo) {
        return new ObjectMathJumpAttachedAbacus(world, gameQuestionInfo);
    }

    /**
     * 创建精灵动画类型方块
     *
     * @return
     */
    private Entity createAnimation(QuestionInfo questionInfo) {
        return new ObjectMathJumpAttachedAnimationEntity(world, questionInfo);
    }

    /**
     * 陶艺瓶子
     *
     * @return
     */
    private Entity createCeramic(QuestionInfo questionInfo) {
        return new ObjectMathJumpAttachedCeramic(world, questionInfo);
    }

    /**
     * 创建Mathup算式
     *
     * @return
     */
    private Entity createMathUp(QuestionInfo questionInfo) {
        return new ObjectMathJumpAttachedMathUp(world, questionInfo);
    }

    /**
     * 做骨骼动画算式
     *
     * @param questionInfo
     * @return
     */
    private Entity createSpineMath(QuestionInfo questionInfo) {
        return new ObjectMathJumpAttachedSpineMathEntity(world, questionInfo);
    }

    /**
     * 创建算式加减算符号
     *
     * @param questionInfo
     * @return
     */
    private Entity createOperatorAddSub(QuestionInfo questionInfo) {
        return new ObjectMathJumpAttachedOperaterAddSub(world, questionInfo);
    }

    /**
     * 创建算式盒子
     *
     * @param questionInfo
     * @return
     */
    private Entity createSpecial(QuestionInfo questionInfo) {
        // "++" is checked before "mirror"; an expression with neither yields null, so nothing is
        // attached.
        if (questionInfo.expression.contains("++")) {
            return new TemplateEntity(world, questionInfo);
        } else {
            if (questionInfo.expression.contains("mirror")) {
                return new ObjectMathJumpAttachedMirrorEntity(world, questionInfo);
            } else {
                return null;
            }
        }

    }

    /**
     * 混合类型实体
     *
     * @return
     */
    private Entity createMix(QuestionInfo questionInfo) {
        ObjectMathJumpAttachedMixEntity mix = new ObjectMathJumpAttachedMixEntity(world, questionInfo);

        // 算式
        if (questionInfo.expression.contains("*")) {
            // The first matching marker wins, in the order '*', ':', "number", '!', '#', '/', so
            // "1/2#" builds fraction text; with no marker the empty mix is still returned and
            // attached.
            mix.buildBlankText();
        } else if (questionInfo.expression.contains(":")) {
            mix.buildEClock();
        }
        // 数字
        else if (questionInfo.expression.contains("number")) {
            mix.buildNumber();
        } else if (questionInfo.expression.contains("!")) {
            mix.buildNumberUnit();
        }
        //分数
        else if (questionInfo.expression.contains("#")) {
            mix.buildFractionText();
        } else if (questionInfo.expression.contains("/")) {
            mix.buildFraction();
        }

        return mix;
    }

    /**
     * 上下移动
     *
     * @param delay
     */
    public void jump(float delay, final TweenCallback listener) {
        TweenCallback playlistener = new TweenCallback() {
            @Override
            public void onEvent(int style, BaseTween<?> tween) {
                isometricEntity.play();
                if (listener != null) {
                    listener.onEvent(style, tween);
                }
            }
        };

        //延迟播放播放动画
        setAlpha(0f);
        // Raised 300 above its place and hidden, then dropped back: from z 0 it starts at 300, and
        // the target 300 - 300 lands it on 0.
        isometricPosition.z += 300;
        // 渐现
        Timeline t = Timeline.createParallel();
        // Alpha jumps to 1 only when the delayed timeline starts, so the block stays hidden during
        // the delay.
        t.push(Tween.set(this, 8).target(1));
        // Type 3 tweens the shared position vector, which update converts to screen space each
        // frame.
        t.push(Tween.to(isometricPosition, 3, .65f).ease(Bounce.OUT).target(isometricPosition.z - 300));
        t.delay(delay);
        // The callback plays the box animation first, then calls the caller's listener.
        t.setCallback(playlistener);
        t.start(world.getTweenManager());

        // The drop sound plays 0.1 seconds after the delay.
        world.runDelayed(new Runnable() {
            @Override
            public void run() {
                world.getEffectManager().playBlockDrop();
            }
        }, delay + 0.1f);
    }

    /**
     * 隐藏自身
     */
    public void hide(final TweenCallback listener) {

        // Unlike fadeOut, this leaves the block in the world at alpha 0.
        isometricEntity.setAttachedEnabled(false);
        // 渐隐
        Tween.to(this, 8, .5f)
                .target(0).setCallback(new TweenCallback() {

                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        if (listener != null) {
                            listener.onEvent(type, source);
                        }
                    }
                }).start(world.getTweenManager());
    }
}
