/*
 * Shows one sprite whose asset name is the question expression with every "++" removed, so
 * "star++" loads "star". play sets visibility and alpha to 0 and starts tween type 8 toward 1 over
 * 0.5 seconds, and stop starts tween type 7 toward 0. Both act on mainEntities entry 0, which only
 * createEntities adds, so it must run before them.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class TemplateEntity extends ObjectMathJumpAttachedEntity {

    private List<TextureRegion> textureRegions;

    public TemplateEntity(ObjectMathJumpWorld world, QuestionInfo questionInfo) {
        super(world, questionInfo);

        textureRegions = new ArrayList<TextureRegion>();
    }

    @Override
    public void layoutEntities(float x, float y) {
        mainEntities.get(0).setPosition(x, y);
    }

    @Override
    public void play() {
        mainEntities.get(0).setVisibility(0);
        mainEntities.get(0).setAlpha(0);

        Tween.to(mainEntities.get(0), 8, .5f).target(1f).start(world.getTweenManager());

    }

    @Override
    public void stop() {
        Tween.to(mainEntities.get(0), 7, .5f).target(0f).start(world.getTweenManager());
    }

    @Override
    public void createEntities() {
        String spriteEntityName = questionInfo.expression.replace("++", "");

        SpriteEntity spriteEntity = world.getEntityManager().createSpriteEntity(world,
                spriteEntityName);

        textureRegions.add(spriteEntity.getTextureRegion());

        mainEntities.add(spriteEntity);
    }

}
