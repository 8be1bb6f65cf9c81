/*
 * Creates game entities from assets and registers them with the world through world.addEntity, so
 * a caller gets back an entity the world already holds. Textures and skeletons are resolved
 * through world.getAsset(). Names become paths as root + "/" + name + an extension: .txt for
 * atlases, .png for images and .skel for skeletons. Some loaders first pass the same path to
 * recordItem, which requires the world to be an ObjectMathJumpWorld. Question textures follow the
 * naming rule of ObjectMathJumpAssetPaths.hasImage, so a true result there matches the file loaded
 * here.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity;

import c.b.a.j.FileNames;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.SpineAnimationData;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.text.TextFont;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lms.ccjump.BaseCcjumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.ObjectMathJumpWorld;
import com.obmebex.lms.ccjump.game.object.math.jump.question.QuestionInfo;

/**
 * 实体工厂
 */
public class ObjectMathJumpEntityFactory {

    /**
     * These two strings are the only typeClass values createIsometricEntityOfType recognises, and
     * each equals the simple name of the class it builds.
     */
    public static final String ISOMETRIC_CYLINDER_CLASS = "ObjectMathJumpIsometricCylinderEntity";
    public static final String ISOMETRIC_ENTITY_CLASS = "ObjectMathJumpIsometricEntity";

    private IsometricEntity createIsometricEntityOfType(final BaseCcjumpWorld world,
                                                        String typeClass, final TextureRegion[] region) {
        // Any other typeClass leaves entity null, so nothing is added to the world and the caller
        // receives null.
        IsometricEntity entity = null;
        switch (typeClass) {
            case ISOMETRIC_ENTITY_CLASS: {
                entity = new ObjectMathJumpIsometricEntity(region);
                break;
            }
            case ISOMETRIC_CYLINDER_CLASS: {
                entity = new ObjectMathJumpIsometricCylinderEntity(region);
                break;
            }
        }
        if (entity != null) {
            world.addEntity(entity);
        }
        return entity;
    }

    public IsometricEntity createIsometricEntity(BaseCcjumpWorld world, String typeClass,
                                                 String atlas) {
        // Here the atlas argument goes to loadAtlas as given, without the asset root or .txt, and
        // all of its regions are passed to the new entity.
        return createIsometricEntityOfType(world, typeClass, world.getAsset().loadAtlas(atlas).getRegions().toArray(TextureRegion.class));
    }

    public IsometricEntity createIsometricEntity(BaseCcjumpWorld world, String typeClass,
                                                 final String atlas, String element) {
        // This overload expands the atlas name to root/atlas.txt and passes only the regions named
        // element, in the order findRegions returns them.
        return createIsometricEntityOfType(world, typeClass,
                world.getAsset().loadAtlas(world.getAsset().getPath() + "/" + atlas + ".txt").findRegions(element).toArray(TextureRegion.class));
    }

    // region sprite entity
    public SpriteEntity createSpriteEntity(BaseCcjumpWorld world, TextureRegion textureRegion) {
        SpriteEntity entity = null;
        // If the SpriteEntity constructor or addEntity throws NullPointerException, the trace is
        // printed and null is returned, so callers must check the result.
        try {
            entity = new SpriteEntity(textureRegion);
            world.addEntity(entity);
        } catch (NullPointerException e) {
            e.printStackTrace();
            entity = null;
        }
        return entity;
    }

    public SpriteEntity createSpriteEntity(BaseCcjumpWorld world, String texture) {
        return createSpriteEntity(world, world.getAsset().getTextureRegion(texture));
    }

    public SpriteEntity createSpriteEntity(BaseCcjumpWorld world, String image, String region) {
        ((ObjectMathJumpWorld) world).recordItem(world.getAsset().getPath() + "/" + image + ".txt");
        // The atlas path is recorded on the world before the region lookup. The cast means the
        // world must be an ObjectMathJumpWorld.
        return createSpriteEntity(world, world.getAsset().getAtlasRegion(world.getAsset().getPath() + "/" + image + ".txt", region));
    }

    public SpriteEntity createPngSpriteEntity(BaseCcjumpWorld world, String image) {
        // Loads root/image.png as one whole image. Unlike the atlas overload, it records nothing
        // on the world.
        return createSpriteEntity(world, world.getAsset().loadImage(world.getAsset().getPath() + "/" + image + ".png"));
    }

    // region text entity
    public TextEntity createTextEntity(BaseCcjumpWorld world, final String label,
                                       final TextFont fontStyle,
                                       int fontSize, Color color) {
        TextEntity text = new TextEntity(label, fontSize, color, fontStyle);
        world.addEntity(text);
        return text;
    }

    // region spine animation entity
    private SpineAnimationEntity createSpineAnimationEntity(BaseCcjumpWorld world, SpineAnimationData animationData) {
        // Both spine creators go through here, so every spine entity is registered at once.
        // ObjectMathJumpAttachedAnimationEntity removes them again so that it can draw them
        // itself.
        SpineAnimationEntity entity = new SpineAnimationEntity(animationData);
        world.addEntity(entity);
        return entity;
    }

    public SpineAnimationEntity createSpineAnimation(BaseCcjumpWorld world, String type) {
        return createSpineAnimationEntity(world, world.getAsset().getSpine(type));
    }

    public SpineAnimationEntity createSpineAnimation2(BaseCcjumpWorld world, String name) {
        ((ObjectMathJumpWorld) world).recordItem(world.getAsset().getPath() + "/" + name + ".skel");
        return createSpineAnimationEntity(world, world.getAsset().loadSkeleton(world.getAsset().getPath() + "/" + name + ".skel"));
    }

    public TextureRegion loadTexture(BaseCcjumpWorld world, final String atlas, String element) {
        // Returns only a region. It creates no entity and records nothing.
        return world.getAsset().getAtlasRegion(world.getAsset().getPath() + "/" + atlas + ".txt", element);
    }

    public TextureRegion loadQuestionTexture(BaseCcjumpWorld world, QuestionInfo questionInfo) {
        return loadQuestionTexture(world, questionInfo, null);
    }

    public TextureRegion loadQuestionTexture(BaseCcjumpWorld world, QuestionInfo questionInfo, String suffix) {
        String character = questionInfo.answer;
        String sound = questionInfo.sound;
        // Same naming as hasImage: the answer, then _sound unless sound is "left", then the
        // escaped suffix or expression. The result is recorded and then loaded as root/name.png.
        String textureName = sound.equals("left") ? character : character + "_" + sound;
        textureName += FileNames.escape(suffix == null ? questionInfo.expression : suffix);
        ((ObjectMathJumpWorld) world).recordItem(world.getAsset().getPath() + "/" + textureName + ".png");
        return world.getAsset().loadImage(world.getAsset().getPath() + "/" + textureName + ".png");
    }
}
