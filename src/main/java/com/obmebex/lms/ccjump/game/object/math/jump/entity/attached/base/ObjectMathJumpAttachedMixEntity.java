/*
 * Builds and lays out the entities that show one question's expression, in one of six forms: a
 * text line with blanks, a number with a unit, a text fraction sum, a digit-sprite fraction,
 * slanted digit sprites, or an e-clock. A build method parses questionInfo.expression, creates
 * entities through the world's entity manager, appends them to mainEntities, adds each to the
 * world and records a tag. setPosition later uses that tag to pick the matching layout, so a build
 * method must run before the first setPosition. Layouts address entries by index and rely on the
 * exact order and null padding that the build step produced. draw renders only entries whose
 * visibility is 0, which setPosition sets; setAlpha and setScale pass through to each non-null
 * entry, and so does update unless the set is idle.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.base;

import com.badlogic.gdx.graphics.g2d.Batch;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类用以处理有一个entity以上的question的布局及动画播放
 */
public class ObjectMathJumpAttachedMixEntity extends EntitySet {

    /** Tag */
    private String tag;

    /** 主要实体 */
    private List<Entity> mainEntities;

    /** 问题类实例 */
    private QuestionInfo questionInfo;

    /** ObjectMathJumpWorld实例 */
    private ObjectMathJumpWorld world;

    /** 方向 */
    private int orientation;

    /** 宽度 */
    private float width;

    /** 间隔 */
    private float interval;

    /** 是否处于空闲状态（空闲状态下entity不更新） */
    private boolean isIdle;

    /** 模式 */
    private int mode;

    /**
     * Values of mode, which only buildFraction sets; before that, mode keeps its default of 0,
     * which matches neither value.
     */
    private final static int NEGATIVE = 1;

    private final static int POSITIVE = 2;

    /**
     * Tag values: each build method stores one of these in tag, and setPosition matches it to
     * choose a layout.
     */
    private final static String ITALIC_NUMBER_IMAGE = "number";

    private final static String BLANK_TEXT = "blank_text";

    private final static String FRACTION_EXPRESSION_TEXT = "fraction_text";

    private final static String FRACTION_NUMBER_IMAGE = "fraction";

    private final static String NUMBER_UNIT_TEXT = "number_unit";

    private final static String E_CLOCK_NUMBER_IMAGE = "e_clock";

    /** 单个数字的宽度 */
    private final static float SINGLE_NUMBER_WIDTH = 50f;

    /** 单个小数点的宽度 */
    private final static float SINGLE_DOT_WIDTH = 35f;

    /** 间隔 */
    private final static float INTERVAL = 10f;

    /** 构造函数 */
    public ObjectMathJumpAttachedMixEntity(ObjectMathJumpWorld world, QuestionInfo questionInfo) {
        this.world = world;
        this.questionInfo = questionInfo;
        // initFields reads the world's game state, so world must be non-null here.
        initFields();
    }

    /** 初始化属性 */
    private void initFields(){
        this.mainEntities = new ArrayList<Entity>();
        // The direction is captured once, at construction, and every layout branch on orientation
        // uses this copy; only the negative-fraction shift in layoutFraction reads the live
        // direction again.
        this.orientation = this.world.getGameState().getDirection();
    }


    /**
     * draw renders only entries whose visibility is 0, while the build methods leave entries at 1;
     * this reset is what lets the group draw itself after it has been positioned. Null padding
     * entries are skipped.
     */
    private void resetEntityStates(){
        for (int i = 0; i < mainEntities.size(); i++){
            if (mainEntities.get(i) != null) mainEntities.get(i).setVisibility(0);
        }
    }

    /**
     * With "@", the result is the longest segment's length, e.g. "ab@cde" gives 3. Otherwise, each
     * char counts 1, chars >= 128 add 1.3 more, 'm' adds 2 more, and the total is truncated:
     * one char >= 128 gives 2.3, which becomes 2.
     */
    private int measureTextWidth(String expression){
        if (expression.contains("@")){
            String[] arrayExp = expression.split("@");
            int maxLength = 0;
            for (int i = 0; i < arrayExp.length; i++){
                if (maxLength < arrayExp[i].length()){
                    maxLength = arrayExp[i].length();
                }
            }
            return maxLength;
        }
        int length = expression.toCharArray().length;
        char[] text = expression.toCharArray();
        float width = length;
        for (int j = 0; j < text.length; j++){
            if (text[j] >= 128){
                width += 1.3f;
            }else if (text[j] == 'm'){
                width += 2f;
            }
        }
        return (int)width;
    }

    /**
     * Centres the row on x. width was summed from unscaled entity widths, so spriteDecrement
     * removes the part each scaled sprite gives up: a sprite 60 wide at scale 0.8 takes 12 off.
     * Each entry then sits at its own half-width plus the widths already placed, measured from the
     * left edge.
     */
    private void layoutBlankText(float x, float y){
        float offset = 0f;
        float spriteDecrement = 0f; // 收缩数值
        for (int i = 0; i < mainEntities.size(); i++){
            if (mainEntities.get(i) instanceof SpriteEntity){
                spriteDecrement -= mainEntities.get(i).getWidth() * (1.0f - mainEntities.get(i).getScale());
            }
        }
        for (int i = 0; i < mainEntities.size(); i++){
            float entityWidth = getEntityWidth(mainEntities.get(i));

            mainEntities.get(i).setPosition(
                    x - (width + spriteDecrement) / 2 + entityWidth / 2 + offset,
                    y
            );
            offset += entityWidth + interval;
        }
    }

    /**
     * Needs exactly the number and unit entries from buildNumberUnit. The unit is placed 5 units
     * beyond the number's half-width and half its height lower, so for a number 40 wide and 30
     * high at (100, 50) the unit goes to (125, 35).
     */
    private void layoutNumberUnit(float x, float y){
        mainEntities.get(0).setPosition(x,y);
        mainEntities.get(1).setPosition(x + mainEntities.get(0).getWidth()/2 + 5, y - mainEntities.get(0).getHeight() / 2);
    }

    /**
     * 分数计算比例缩放
     * @param value 需要缩放的数值
     * @return 缩放后的结果
     */
    private float scaleByTan30(float value){
        // tan 30° is about 0.577, so a dot width of 35 becomes about 20.2. It gives the vertical
        // rise that matches a horizontal step on the 30° slant.
        return value * (float) Math.tan(Math.PI / 6);
    }

    private float scaleByCos30(float value){
        // cos 30° is about 0.866. layoutNumber uses it for the horizontal part of a distance along
        // the slanted axis.
        return value * (float) Math.cos(Math.PI / 6);
    }

    private float scaleBySin30(float value){
        // sin 30° is exactly 0.5. It gives the vertical part of the same slanted distance.
        return value * (float) Math.sin(Math.PI / 6);
    }

    /**
     * Expects the list from buildFraction: index 0 is the separator, 1–2 the numerator digits and
     * 3–4 the denominator digits. A single digit is followed by null, so each part must have one
     * or two digits.
     */
    private void layoutFraction(float x, float y){
        float deltaHalfWidth = scaleByTan30(SINGLE_DOT_WIDTH);
        float deltaQuarterWidth = scaleByTan30(SINGLE_DOT_WIDTH / 2);
        float deltaNumberWidth = scaleByTan30(SINGLE_DOT_WIDTH * 3 / 2);

        // The separator is placed before the negative shift below, so only the digits move when
        // the fraction is negative.
        mainEntities.get(0).setPosition(x, y);

        // A negative fraction moves the digits 15 to the right and about 8.66 (15/√3) up or down
        // on the same 30° slope. Which way depends on the game's current direction.
        if (mode == NEGATIVE){
            if (this.world.getGameState().getDirection() == 0){
                x += 15;
                y += (float) (15 / Math.sqrt(3));
            }else{
                x += 15;
                y -= (float) (15 / Math.sqrt(3));
            }
        }

        // With orientation 1 the numerator goes left and down and the denominator right and up.
        // For example, numerator "12" is placed at (x-52.5, y-10.1) and (x-17.5, y-30.3): one step
        // of 35 across and 20.2 down along the slope.
        if (orientation == 1){
            // A null in slot 2 means the numerator had one digit; it is then centred one dot width
            // from the separator instead of split around it.
            if (mainEntities.get(2) == null){
                mainEntities.get(1).setPosition(x - SINGLE_DOT_WIDTH, y - deltaHalfWidth);
            }else{
                mainEntities.get(1).setPosition(x - 2 * SINGLE_DOT_WIDTH + SINGLE_DOT_WIDTH / 2, y - deltaQuarterWidth);
                mainEntities.get(2).setPosition(x - 2 * SINGLE_DOT_WIDTH + SINGLE_DOT_WIDTH * 3 / 2, y - deltaNumberWidth);
            }

            if (mainEntities.get(4) == null){
                mainEntities.get(3).setPosition(x + SINGLE_DOT_WIDTH, y + deltaHalfWidth);
            }else{
                mainEntities.get(3).setPosition(x + 2 * SINGLE_DOT_WIDTH - SINGLE_DOT_WIDTH * 3 / 2, y + deltaNumberWidth);
                mainEntities.get(4).setPosition(x + 2 * SINGLE_DOT_WIDTH - SINGLE_DOT_WIDTH / 2, y + deltaQuarterWidth);
            }
        }else{
            // Mirror of the branch above: the numerator goes right and down and the denominator
            // left and up, with the same 35 / 20.2 spacing.
            if (mainEntities.get(2) == null){
                mainEntities.get(1).setPosition(x + SINGLE_DOT_WIDTH, y - deltaHalfWidth);
            }else{
                mainEntities.get(1).setPosition(x + 2 * SINGLE_DOT_WIDTH - SINGLE_DOT_WIDTH * 3 / 2, y - deltaNumberWidth);
                mainEntities.get(2).setPosition(x + 2 * SINGLE_DOT_WIDTH - SINGLE_DOT_WIDTH / 2, y - deltaQuarterWidth);
            }

            if (mainEntities.get(4) == null){
                mainEntities.get(3).setPosition(x - SINGLE_DOT_WIDTH, y + deltaHalfWidth);
            }else{
                mainEntities.get(3).setPosition(x - 2 * SINGLE_DOT_WIDTH + SINGLE_DOT_WIDTH / 2, y + deltaQuarterWidth);
                mainEntities.get(4).setPosition(x - 2 * SINGLE_DOT_WIDTH + SINGLE_DOT_WIDTH * 3 / 2, y + deltaNumberWidth);
            }
        }
    }

    /**
     * 布局分数
     * @param x x 坐标
     * @param y y 坐标
     */
    private void layoutFractionText(float x, float y){

        // Expects exactly seven entries from buildFractionText: the operator, two fraction bars,
        // then the two parts of the first fraction and the two of the second. The part before '/'
        // is placed 20 below y and the part after it 20 above, with each fraction 40 to the left
        // or right of the operator.
        mainEntities.get(0).setPosition(x, y);
        mainEntities.get(1).setPosition(x - 40, y);
        mainEntities.get(2).setPosition(x + 40, y);
        mainEntities.get(3).setPosition(x - 40, y - 20);
        mainEntities.get(4).setPosition(x - 40, y + 20);
        mainEntities.get(5).setPosition(x + 40, y - 20);
        mainEntities.get(6).setPosition(x + 40, y + 20);
    }

    /**
     * 布局e-Clock
     * @param x x 坐标
     * @param y y 坐标
     */
    private void layoutEClock(float x, float y){
        // The board sits at (x, y) and the digits are 24 apart starting at x-48. From the third
        // digit on, one slot is skipped where the colon would be, so "12:34" puts its four digits
        // at x-48, x-24, x+24 and x+48.
        mainEntities.get(0).setPosition(x, y);
        for (int i = 1;i < mainEntities.size(); i ++){
            if (i > 2){
                mainEntities.get(i).setPosition(x - 72 + (i + 1) * 24, y);
            }else {
                mainEntities.get(i).setPosition(x - 72 + i * 24, y);
            }
        }
    }

    /**
     * 布局数字
     * @param x x 坐标
     * @param y y 坐标
     */
    private void layoutNumber(float x, float y){
        // 单个数字的宽度和间距
        int length = mainEntities.size();
        float dx = 0;
        float dy = 0;
        float number_width = 0;
        float interval = 0;
        if (length > 0){
            // Digit width and gap are scaled by the first entry's scale, which buildNumber gives
            // to all entries. An empty list leaves both at 0, and the loop below does not run.
            number_width = mainEntities.get(0).getScale() * SINGLE_NUMBER_WIDTH;
            interval = mainEntities.get(0).getScale() * INTERVAL;
        }
        for (int i = 0; i < mainEntities.size(); i++){
            // Once a "." is met, every later entry also uses the dot width; buildNumber summed
            // width with the same rule, so the row stays centred.
            if (mainEntities.get(i).getUserData().equals(".")){
                number_width = mainEntities.get(0).getScale() * SINGLE_DOT_WIDTH;
            }
            // Entries step along a 30° line starting half a row from (x, y). For two digits at
            // scale 1, width is 110: the first goes to about (x-26, y+15) and the second to (x+26,
            // y-15) with orientation 1, and the y signs are reversed otherwise.
            if (orientation == 1){
                dx = x - scaleByCos30(width/2 - number_width / 2) + scaleByCos30((number_width + interval) * i);
                dy = y + scaleBySin30(width/2 - number_width / 2) - scaleBySin30((number_width + interval) * i);
            }else {
                dx = x - scaleByCos30(width/2 - number_width / 2) + scaleByCos30((number_width + interval) * i);
                dy = y - scaleBySin30(width/2 - number_width / 2) + scaleBySin30((number_width + interval) * i);
            }
            mainEntities.get(i).setPosition(dx, dy);
        }
    }


    /**
     * Each character of the expression becomes its own entity, so any second build call on this
     * instance would append to the same list and width.
     */
    public void buildBlankText(){
        Entity entity = null;
        this.tag = BLANK_TEXT;
        this.interval = 0;
        String expression = this.questionInfo.expression;
        // One length for the whole expression picks a single font size and sprite scale for every
        // entry, so the characters stay uniform.
        int length = this.measureTextWidth(expression);
        for (int i = 0; i < expression.length(); i++){
            String text = expression.substring(i, i + 1);
            // '*' marks a blank to be filled and becomes a "blank" sprite; every other character
            // becomes black text, whose font size fitByLength then overrides.
            if (text.equals("*")){
                entity = world.getEntityManager().createSpriteEntity(world, "blank");
                fitByLength(entity, length);
            }else {
                entity = world.getEntityManager().createTextEntity(world, text,
                        world.getAsset().getFont(),
                        45, Color.BLACK);
                fitByLength(entity, length);
            }
            // With interval set to 0 just above, width is the plain sum of entity widths, and the
            // subtraction after the loop removes nothing.
            this.width += entity.getWidth() + this.interval;
            this.mainEntities.add(entity);
        }
        this.width -= interval;
        for (int i = 0; i < mainEntities.size(); i++){
            mainEntities.get(i).setVisibility(1);
            this.world.addEntity(mainEntities.get(i));
        }
    }

    public void buildNumberUnit(){
        Entity entity = null;
        this.tag = NUMBER_UNIT_TEXT;
        // The expression must contain "!", with the number before it and the unit after it. A
        // longer number gets a smaller font: "125" gives 40 - 6 = 34, while the unit stays at 22.
        String[] expression = this.questionInfo.expression.split("!");
        String number = expression[0];
        String unit = expression[1];
        entity = world.getEntityManager().createTextEntity(world, number,
                world.getAsset().getFont(),
                (int)(40 - number.length() * 2f), Color.BLACK);
        Entity unitEntity = world.getEntityManager().createTextEntity(world, unit,
                world.getAsset().getFont(),
                22, Color.BLACK);
        this.mainEntities.add(entity);
        this.mainEntities.add(unitEntity);
        for (int i = 0; i < mainEntities.size(); i++){
            mainEntities.get(i).setVisibility(1);
            this.world.addEntity(mainEntities.get(i));
        }
    }

    public void buildFractionText(){
        this.tag = FRACTION_EXPRESSION_TEXT;
        Entity entity = null;
        String expression = this.questionInfo.expression;
        // '#' is dropped before parsing. The first operator found, in the order +, -, ×, ?, splits
        // the two fractions; '+' and '?' are escaped because split takes a regular expression.
        String temp = expression.replace("#","");

        String[] number = null;
        // The expression must contain one of these four operators, because number stays null
        // otherwise and the digit loop below needs it. '?' gets a blank sprite in place of an
        // operator sign.
        if (temp.contains("+")){
            number = temp.split("\\+");
            entity = world.getEntityManager().createTextEntity(world, "+",
                    world.getAsset().getFont(),
                    40, Color.BLACK);
            this.mainEntities.add(entity);
        }else if (temp.contains("-")){
            number = temp.split("-");
            entity = world.getEntityManager().createTextEntity(world, "-",
                    world.getAsset().getFont(),
                    40, Color.BLACK);
            this.mainEntities.add(entity);
        }else if (temp.contains("×")) {
            number = temp.split("×");
            entity = world.getEntityManager().createTextEntity(world, "×",
                    world.getAsset().getFont(),
                    40, Color.BLACK);
            this.mainEntities.add(entity);
        }else if (temp.contains("?")) {
            number = temp.split("\\?");
            entity = world.getEntityManager().createSpriteEntity(world, "blank");
            this.mainEntities.add(entity);
        }

        // The two bars are added before the numbers, so they take indices 1 and 2, which
        // layoutFractionText relies on.
        for (int i = 0; i < 2; i++){
            entity = world.getEntityManager().createTextEntity(world, "—",
                    world.getAsset().getFont(),
                    40, Color.BLACK);
            this.mainEntities.add(entity);
        }

        // Each "a/b" side adds its parts in order. For "1/2+3/4" the list ends with 1, 2, 3, 4 at
        // indices 3–6.
        for (int i = 0; i < number.length; i++){
            String[] finalNumber = number[i].split("/");
            for (int j = 0; j < finalNumber.length; j++){
                entity = world.getEntityManager().createTextEntity(world, finalNumber[j],
                        world.getAsset().getFont(),
                        32, Color.BLACK);
                this.mainEntities.add(entity);
            }
        }

        for (int i = 0; i < mainEntities.size(); i++){
            mainEntities.get(i).setVisibility(1);
            this.world.addEntity(mainEntities.get(i));
        }
    }

    public void buildFraction(){

        this.tag = FRACTION_NUMBER_IMAGE;
        Entity entity = null;
        String expression = this.questionInfo.expression;
        // A '-' anywhere marks the fraction negative and is then removed, so "-3/12" becomes
        // "3/12" in mode NEGATIVE.
        if (expression.contains("-")){
            this.mode = NEGATIVE;
            expression = expression.replace("-", "");
        }else{
            this.mode = POSITIVE;
        }
        // The separator image depends on both orientation and sign. Each digit then becomes a
        // 0.6-scaled sprite, with "number_left" textures for orientation 1 and "number" textures
        // otherwise.
        String[] numbers = expression.split("/");
        String textureName = "";
        if (orientation == 1){

            // 分号图片修饰
            textureName = this.mode == POSITIVE ? "semicolon" : "semicolon_negative";
            entity = world.getEntityManager().createSpriteEntity(world,
                    world.getEntityManager().loadQuestionTexture(this.world,
                            this.questionInfo, textureName));
            this.mainEntities.add(entity);

            for (int i = 0; i < numbers.length; i++){
                String number = numbers[i];
                for (int j = 0; j < number.length(); j++){
                    String text = number.substring(j, j + 1);
                    entity = world.getEntityManager().createSpriteEntity(world,
                            world.getEntityManager().loadQuestionTexture(this.world,
                                    this.questionInfo, "number_left" + text));
                    entity.setScale(0.6f);
                    this.mainEntities.add(entity);
                }
                // A one-digit part gets a null after it, so both parts take two slots. For "-3/12"
                // the list is [separator, 3, null, 1, 2], and layoutFraction tests those slots for
                // null.
                if (number.length() == 1){
                    this.mainEntities.add(null);
                }
            }
        }else{

            // 分号图片修饰
            textureName = this.mode == POSITIVE ? "semicolon2" : "semicolon2_negative";
            entity = world.getEntityManager().createSpriteEntity(world,
                    world.getEntityManager().loadQuestionTexture(this.world,
                            this.questionInfo, textureName));
            this.mainEntities.add(entity);

            for (int i = 0; i < numbers.length; i++){
                String number = numbers[i];
                for (int j = 0; j < number.length(); j++){
                    String text = number.substring(j, j + 1);
                    entity = world.getEntityManager().createSpriteEntity(world,
                            world.getEntityManager().loadQuestionTexture(this.world,
                                    this.questionInfo, "number" + text));
                    entity.setScale(0.6f);
                    this.mainEntities.add(entity);
                }
                if (number.length() == 1){
                    this.mainEntities.add(null);
                }
            }
        }
        // Null padding entries are skipped here and in every other loop over the list, and are
        // never added to the world.
        for (int i = 0; i < mainEntities.size(); i++){
            if (mainEntities.get(i) != null){
                mainEntities.get(i).setVisibility(1);
                this.world.addEntity(mainEntities.get(i));
            }
        }

    }

    /**
     * 根据表达式的数字和符号获得相应的texture去创建实体并布局、缩放
     */
    public void buildNumber(){
        // The expression starts with a texture prefix, and the prefix is removed wherever it
        // appears. Each remaining character selects the sprite named prefix plus that character.
        this.tag = ITALIC_NUMBER_IMAGE;
        Entity entity = null;
        String expression = this.questionInfo.expression;
        String textureName = "";
        if (expression.startsWith("number_left")){
            expression = expression.replace("number_left", "");
            textureName = "number_left";
        }else{
            expression = expression.replace("number", "");
            textureName = "number";
        }
        for (int i = 0; i < expression.length(); i++){
            String text = expression.substring(i, i + 1);
            // 小数点的图片名为 "dot"，用户数据仍保留原字符
            String textureText = text;
            if (text.equals(".")){
                textureText = "dot";
            }
            String name = textureName + textureText;
            entity = world.getEntityManager().createSpriteEntity(world,
                    world.getEntityManager().loadQuestionTexture(this.world,
                            this.questionInfo, name));
            entity.setUserData(text);
            this.mainEntities.add(entity);
        }
        // Three or more characters shrink the row to 0.8. For "1.5" the width is 48 + 36 + 36 - 8
        // = 112, because the dot width also holds for the digit after the dot.
        float scale = mainEntities.size() >= 3 ? 0.8f : 1f; // 缩放因子
        float number_width = SINGLE_NUMBER_WIDTH;
        for (int i = 0; i < mainEntities.size(); i++){
            if (mainEntities.get(i).getUserData().equals(".")){
                number_width = SINGLE_DOT_WIDTH;
            }
            this.width += (number_width + INTERVAL) * scale;
        }
        // The loop added one gap too many, since there is no gap after the last entry; this
        // removes it.
        this.width -= INTERVAL * scale;
        for (int i = 0; i < mainEntities.size(); i++){
            mainEntities.get(i).setScale(scale);
            mainEntities.get(i).setVisibility(1);
            this.world.addEntity(mainEntities.get(i));
        }

    }

    /**
     * The alpha is passed on to each non-null entry, so they fade together.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        for (int i = 0; i < this.mainEntities.size(); i++){
            if (this.mainEntities.get(i) != null){
                this.mainEntities.get(i).setAlpha(alpha);
            }
        }
    }

    /**
     * Only entries with visibility 0 are drawn, which means nothing from this group appears until
     * setPosition has run resetEntityStates.
     */
    @Override
    public void draw(Batch batch) {
        for (int i = 0; i < this.mainEntities.size(); i++){
            if (this.mainEntities.get(i) != null){
                if (this.mainEntities.get(i).getVisibility() == 0){
                    this.mainEntities.get(i).draw(batch);
                }
            }
        }
    }

    /**
     * tag is set only by a build method, so calling this before any build fails on tag.equals.
     * Visibility is reset before the layout so that every entry can be drawn.
     */
    @Override
    public void setPosition(float x, float y) {
        resetEntityStates();
        if (this.tag.equals(BLANK_TEXT)){
            layoutBlankText(x ,y);
        }else if (this.tag.equals(E_CLOCK_NUMBER_IMAGE)){
            layoutEClock(x, y);
        }else if (this.tag.equals(ITALIC_NUMBER_IMAGE)){
            layoutNumber(x ,y);
        }else if (this.tag.equals(NUMBER_UNIT_TEXT)){
            layoutNumberUnit(x, y);
        }else if (this.tag.equals(FRACTION_EXPRESSION_TEXT)){
            layoutFractionText(x ,y);
        }else if (this.tag.equals(FRACTION_NUMBER_IMAGE)){
            layoutFraction(x ,y);
        }

    }

    /**
     * Sprites count their scaled width plus 3 units of spacing, while text counts its raw width.
     * layoutBlankText uses this width to advance between entries.
     */
    private float getEntityWidth(Entity entity){
        if (entity instanceof SpriteEntity){
            return entity.getWidth() * entity.getScale() + 3f;
        }
        return entity.getWidth();
    }

    /**
     * While idle, no entry is updated, so any per-entry animation driven by update stops.
     */
    @Override
    public void update(float delta) {
        if (!isIdle){
            for (int i = 0; i < this.mainEntities.size(); i++){
                if (this.mainEntities.get(i) != null){
                    this.mainEntities.get(i).update(delta);
                }
            }
        }
    }

    /**
     * Every non-null entry gets the same scale, which replaces the per-entry scales the build
     * methods set, such as 0.6 or 0.8.
     */
    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        for (int i = 0; i < this.mainEntities.size(); i++){
            if (this.mainEntities.get(i) != null){
                this.mainEntities.get(i).setScale(scale);
            }
        }
    }

    /**
     * The board sprite takes index 0, followed by one sprite per character other than ':', named
     * "eclocknumber" plus that character. layoutEClock leaves the gap for the colon.
     */
    public void buildEClock(){
        Entity entity = null;
        this.tag = E_CLOCK_NUMBER_IMAGE;
        String time = this.questionInfo.expression;
        entity = world.getEntityManager().createSpriteEntity(world,
                world.getEntityManager().loadQuestionTexture(this.world,
                        this.questionInfo, "eclockboard"));
        this.mainEntities.add(entity);
        for (int i = 0; i < time.length(); i++){
            String text = time.substring(i, i + 1);
            if (!text.equals(":")){
                entity = world.getEntityManager().createSpriteEntity(world,
                        world.getEntityManager().loadQuestionTexture(this.world,
                                this.questionInfo, "eclocknumber" + text));
                this.mainEntities.add(entity);
            }
        }
        for (int i = 0; i < mainEntities.size(); i++){
            mainEntities.get(i).setVisibility(1);
            this.world.addEntity(mainEntities.get(i));
        }
        // Starts an endless yoyo tween (repeat count -1) of type 8 on the board. It runs toward 0
        // over 0.5 s and is driven by the world's tween manager, not by update.
        Tween.to(this.mainEntities.get(0),8,0.5f).target(0).repeatYoyo(-1,0f).start(this.world.getTweenManager());
    }

    public void play(){

    }

    /**
     * 控制是否处于空闲状态，空闲状态下entity不更新
     * @param state 是否空闲
     */
    public void setIdle(boolean state){
        this.isIdle = state;
    }

    /**
     * Picks a text size or sprite scale from the measured length. For example, length 7 gives font
     * 23 or scale 0.7, and length 12 gives font 16 (the text band stops below 12) but scale 0.55
     * (the sprite band includes 12). Entries of neither type are left unchanged.
     */
    private void fitByLength(Entity entity, int length){
        if (entity instanceof TextEntity){
            if (length < 3){
                ((TextEntity) entity).setFontSize(45);
            }else if (length == 3){
                ((TextEntity) entity).setFontSize(40);
            }else if (length == 4){
                ((TextEntity) entity).setFontSize(30);
            }else if (length == 5 || length == 6){
                ((TextEntity) entity).setFontSize(30);
            }else if (length == 7 || length == 8){
                ((TextEntity) entity).setFontSize(23);
            }else if (length >= 9 && length < 12){
                ((TextEntity) entity).setFontSize(20);
            }else{
                ((TextEntity) entity).setFontSize(16);
            }
        }else if (entity instanceof SpriteEntity){
           // The sprite bands are not monotonic: length 4 gives 0.7, while lengths 5–6 give a
           // larger 0.8.
           if (length < 3){
                entity.setScale(1f);
            }else if (length == 3){
                entity.setScale(0.85f);
            }else if (length == 4){
                entity.setScale(0.7f);
            }else if (length == 5 || length == 6){
                entity.setScale(0.8f);
            }else if (length == 7 || length == 8){
                entity.setScale(0.7f);
            }else if (length >= 9 && length <= 12){
                entity.setScale(0.55f);
            }else{
                entity.setScale(0.4f);
            }
        }
    }

    /**
     * Only text entries are recoloured; sprites and null slots keep their appearance.
     */
    public void setTextColor(Color textColor) {
        for (int i = 0; i < mainEntities.size(); i++) {
            if (mainEntities.get(i) instanceof TextEntity) {
                ((TextEntity)mainEntities.get(i)).setColor(textColor);
            }
        }

    }
}
