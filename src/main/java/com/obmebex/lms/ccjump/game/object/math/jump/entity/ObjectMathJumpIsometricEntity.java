/*
 * Provides an isometric entity that stays hidden until setDrawing(true) and that starts and stops
 * the entities attached to it. Attachments come from the inherited getAttachedEntities() map,
 * walked in the order of KEYS. Each method skips keys that have no list and acts on entities by
 * their runtime type. play() and stop() share the isPlaying flag: play() does nothing while it is
 * set, and stop() clears it so the next play() runs in full. The factory builds this class for the
 * ISOMETRIC_ENTITY_CLASS type string.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.base.ObjectMathJumpAttachedAnimationEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.base.ObjectMathJumpAttachedLightEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.base.ObjectMathJumpAttachedMixEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.base.ObjectMathJumpAttachedSpineEntity;
import com.obmebex.lms.ccjump.game.object.math.jump.entity.attached.special.ObjectMathJumpAttachedEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 3D物体原型
 */
public class ObjectMathJumpIsometricEntity extends IsometricEntity {

    private JadeItemInfo jadeItemInfo;
    private boolean isPlaying;
    private ObjectMathJumpActorEntity actorEntity;
    protected boolean isDrawing = false;//默认不绘制

    public ObjectMathJumpIsometricEntity(TextureRegion[] region) {
        super(region);
    }

    public JadeItemInfo getJadeItemInfo() {
        return jadeItemInfo;
    }

    /**
     * 重新启动骨骼
     */
    public void resetSpineEntities() {
        // Only spine attachments are touched here, and startMusic is called on them whatever the
        // value of isPlaying.
        for (int i = 0; i < KEYS.length; i++) {
            if (getAttachedEntities().containsKey(KEYS[i])) {
                for (Entity entity : getAttachedEntities().get(KEYS[i])) {
                    if (entity instanceof ObjectMathJumpAttachedSpineEntity) {
                        ((ObjectMathJumpAttachedSpineEntity) entity).startMusic();
                    }
                }
            }
        }
    }

    public void setActorEntity(ObjectMathJumpActorEntity actorEntity) {
        this.actorEntity = actorEntity;
    }

    /**
     * Enabled attachments are not idle: the flag is passed, inverted, to setIdle on mix and
     * special attached entities only. Other attached types ignore it.
     */
    public void setAttachedEnabled(boolean isEnabled) {
        for (int i = 0; i < KEYS.length; i++) {
            if (getAttachedEntities().containsKey(KEYS[i])) {
                // The two checks are independent, so an entity matching both classes receives
                // setIdle twice with the same value.
                for (Entity entity : getAttachedEntities().get(KEYS[i])) {
                    if (entity instanceof ObjectMathJumpAttachedMixEntity) {
                        ((ObjectMathJumpAttachedMixEntity) entity).setIdle(!isEnabled);
                    }
                    if (entity instanceof ObjectMathJumpAttachedEntity) {
                        ((ObjectMathJumpAttachedEntity) entity).setIdle(!isEnabled);
                    }
                }
            }
        }
    }

    public void setDrawing(boolean drawing) {
        this.isDrawing = drawing;
    }

    public void play() {
        // A second play() without a stop() in between returns here, so the attachments are not
        // started twice.
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        // Idle state is switched off before any attachment's play() runs.
        setAttachedEnabled(true);
        HashMap<String, List<Entity>> attachedEntities = getAttachedEntities();
        for (int i = 0; i < KEYS.length; i++) {
            if (!attachedEntities.containsKey(KEYS[i])) {
                continue;
            }
            // The type checks are separate ifs, not else-ifs, so an entity that is an instance of
            // several of these classes gets one play() call for each class it matches.
            for (Entity entity : attachedEntities.get(KEYS[i])) {
                if (entity instanceof ObjectMathJumpAttachedLightEntity) {
                    ((ObjectMathJumpAttachedLightEntity) entity).play();
                }
                if (entity instanceof ObjectMathJumpAttachedSpineEntity) {
                    ((ObjectMathJumpAttachedSpineEntity) entity).play();
                }
                if (entity instanceof ObjectMathJumpAttachedMixEntity) {
                    ((ObjectMathJumpAttachedMixEntity) entity).play();
                }
                if (entity instanceof ObjectMathJumpAttachedAnimationEntity) {
                    ((ObjectMathJumpAttachedAnimationEntity) entity).play();
                }
                if (entity instanceof ObjectMathJumpAttachedEntity) {
                    ((ObjectMathJumpAttachedEntity) entity).play();
                }
            }
        }
    }

    /**
     * Only light, spine and special attached entities are stopped here. Mix and animation
     * attachments keep their state. A later play() starts them again.
     */
    public void stop() {
        // The flag is cleared unconditionally, so calling stop() on an entity that was never
        // played still stops its light, spine and special attachments.
        isPlaying = false;
        HashMap<String, List<Entity>> attachedEntities = getAttachedEntities();
        for (int i = 0; i < KEYS.length; i++) {
            if (!attachedEntities.containsKey(KEYS[i])) {
                continue;
            }
            for (Entity entity : attachedEntities.get(KEYS[i])) {
                if (entity instanceof ObjectMathJumpAttachedLightEntity) {
                    ((ObjectMathJumpAttachedLightEntity) entity).stop();
                }
                if (entity instanceof ObjectMathJumpAttachedSpineEntity) {
                    ((ObjectMathJumpAttachedSpineEntity) entity).stop();
                }
                if (entity instanceof ObjectMathJumpAttachedEntity) {
                    ((ObjectMathJumpAttachedEntity) entity).stop();
                }
            }
        }
    }

    @Override
    public void draw(Batch batch) {
        // Nothing is drawn, not even through super.draw, until setDrawing(true). The play() and
        // stop() calls do not depend on this flag.
        if (isDrawing) {
            super.draw(batch);
        }
    }

    public void setJadeItemInfo(JadeItemInfo jadeItemInfo) {
        this.jadeItemInfo = jadeItemInfo;
    }

}
