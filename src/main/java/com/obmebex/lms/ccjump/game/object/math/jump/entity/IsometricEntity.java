/*
 * Builds an isometric block from three face entities (left, right and top) at a fixed affine
 * angle, and lets other entities be attached to it under string keys. Each update copies the block
 * position and the matching face's transform onto every entity attached under one of KEYS. The
 * face draw hooks then draw the entities attached under the left, right and up keys. Entities
 * under the cylinder key have no face of their own, so they follow the left face and these hooks
 * do not draw them.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.isometric.IsometricBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IsometricEntity extends IsometricBlock {

    private static final float AFFINE_ANGLE = 30.3f;

    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int UP = 2;

    public static final String KEY_LEFT = "left";
    public static final String KEY_RIGHT = "right";
    public static final String KEY_UP = "up";
    public static final String KEY_CYLINDER = "cylinder";

    public static final String[] KEYS = { KEY_LEFT, KEY_RIGHT, KEY_UP, KEY_CYLINDER };

    /**
     * Lists are created lazily per key by attachEntity, so a key missing from the map means
     * nothing was ever attached under it.
     */
    private HashMap<String, List<Entity>> attachedEntities = new HashMap<>();

    /**
     * Needs at least three entities, read by index as left (0), right (1) and top (2); any further
     * ones are ignored.
     */
    public IsometricEntity(Entity... entities) {
        super(entities[LEFT], entities[RIGHT], entities[UP], AFFINE_ANGLE);
    }

    public IsometricEntity(TextureRegion... textures) {
        this(new SpriteEntity(textures[LEFT]), new SpriteEntity(textures[RIGHT]), new SpriteEntity(textures[UP]));
    }

    /**
     * Removes from the world only the entities listed under one of KEYS, then clears the whole
     * map.
     */
    public void removeAttachedEntities() {
        for (int i = 0; i < KEYS.length; i++) {
            if (attachedEntities.containsKey(KEYS[i])) {
                for (Entity entity : attachedEntities.get(KEYS[i])) {
                    getWorld().removeEntity(entity);
                }
            }
        }

        attachedEntities.clear();
    }

    /**
     * Any string is accepted as a key, but only entries under one of KEYS are moved by update.
     */
    public void attachEntity(String key, Entity entity) {
        if (!attachedEntities.containsKey(key)) {
            attachedEntities.put(key, new ArrayList<Entity>());
        }
        attachedEntities.get(key).add(entity);
    }

    /**
     * Returns the live map, so a caller's changes affect what is updated and drawn.
     */
    public HashMap<String, List<Entity>> getAttachedEntities() {
        return attachedEntities;
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        for (int i = 0; i < KEYS.length; i++) {
            if (attachedEntities.containsKey(KEYS[i])) {
                for (Entity entity : attachedEntities.get(KEYS[i])) {
                    // 附加的实体跟随所在的面, 没有对应的面时跟随左面
                    Entity target = getEntity(KEYS[i]);
                    if (target == null) {
                        target = left;
                    }
                    // Position is set before the transform and update, so the attached entity
                    // updates at this frame's block position.
                    entity.setPosition(getPosition());
                    entity.setTransform(target.getTransform());
                    entity.update(delta);
                }
            }
        }
    }

    @Override
    protected void onDrawLeft(Batch spriteBatch) {
        if (attachedEntities.containsKey(KEY_LEFT)) {

            for (Entity entity : attachedEntities.get(KEY_LEFT)) {
                entity.draw(spriteBatch);
            }
        }
    }

    @Override
    protected void onDrawRight(Batch spriteBatch) {
        if (attachedEntities.containsKey(KEY_RIGHT)) {

            for (Entity entity : attachedEntities.get(KEY_RIGHT)) {
                entity.draw(spriteBatch);
            }
        }
    }

    @Override
    protected void onDrawTop(Batch spriteBatch) {
        if (attachedEntities.containsKey(KEY_UP)) {

            for (Entity entity : attachedEntities.get(KEY_UP)) {
                entity.draw(spriteBatch);
            }
        }
    }

    /**
     * Maps the left, right and up keys to the face fields; the cylinder key or any other string
     * gives null, which update treats as the left face. A null key throws NullPointerException
     * from the string switch.
     */
    public Entity getEntity(String key) {
        switch (key) {
            case KEY_LEFT:
                return left;
            case KEY_RIGHT:
                return right;
            case KEY_UP:
                return top;
        }
        return null;
    }
}
