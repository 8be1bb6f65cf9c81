package com.obmebex.gdx.widget;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import common.gdx.base.input.EntityListener;
import common.gdx.base.input.touch.ScaleTouchListener;

/**
 * A sprite that reacts to touches; an optional press effect scales it while pressed and runs an
 * action on the press.
 */
public class ButtonEntity extends SpriteEntity {

    public ButtonEntity(TextureRegion region) {
        super(region);
    }

    public ButtonEntity(SpriteEntity sprite) {
        super(sprite);
    }

    public void setPressEffect(float scale, float duration, final Runnable onPress) {
        addListener(new ScaleTouchListener(this, scale, duration));
        if (onPress != null) {
            addListener(new EntityListener() {
                @Override
                public void onTouchDown(Entity entity, int pointer, float x, float y) {
                    onPress.run();
                }
            });
        }
    }
}
