/*
 * Draws an entity's box as a black rectangle whose opacity is the entity's draw alpha. It does
 * this by stretching a one-pixel white texture made on the first draw, then lets the base entity
 * draw.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.obmebex.gdx.entity.Entity;

/**
 * A filled black rectangle, dimmed by its alpha (a screen overlay).
 */
public class RectangleEntity extends Entity {

    private static Texture pixel;

    public void setWidth(float width) {
        setSize(width, getHeight());
    }

    public void setHeight(float height) {
        setSize(getWidth(), height);
    }

    @Override
    public synchronized void draw(Batch batch) {
        // The texture is static, so it is made once and shared by every rectangle; the pixmap is
        // disposed once its pixels are uploaded.
        if (pixel == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            pixel = new Texture(pixmap);
            pixmap.dispose();
        }
        // The batch colour is copied and restored afterwards so the black tint does not carry over
        // to whatever is drawn next.
        Color old = batch.getColor().cpy();
        batch.setColor(0, 0, 0, getDrawAlpha());
        batch.draw(pixel, getDrawX(), getDrawY(), getWidth(), getHeight());
        batch.setColor(old);
        super.draw(batch);
    }
}
