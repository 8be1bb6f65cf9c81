/*
 * Draws a single texture region at the entity's draw position and size. The region is scaled and
 * rotated about its centre and faded by the accumulated alpha, and then Entity draws the children
 * on top. Setting a region also takes its pixel size as the entity size.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * An entity that draws one texture region (or sprite) at its size.
 */
public class SpriteEntity extends Entity {

    protected TextureRegion region;
    protected Sprite sprite;

    public SpriteEntity() {
    }

    public SpriteEntity(TextureRegion region) {
        setTextureRegion(region);
    }

    public SpriteEntity(Sprite sprite) {
        this.sprite = sprite;
        // A Sprite is a TextureRegion, so draw() renders it through the same region path; its
        // width and height become the size.
        this.region = sprite;
        setSize(sprite.getWidth(), sprite.getHeight());
    }

    /**
     * Takes over the other entity's image, place, size, name and look.
     */
    public SpriteEntity(SpriteEntity other) {
        // The parent, children, listeners and world are not carried over.
        this.region = other.region;
        this.sprite = other.sprite;
        setPosition(other.getX(), other.getY());
        setSize(other.getWidth(), other.getHeight());
        setScale(other.getScale());
        setRotation(other.getRotation());
        setAlpha(other.getAlpha());
        setZOrder(other.getZOrder());
        setVisibility(other.getVisibility());
        setName(other.getName());
    }

    public TextureRegion getTextureRegion() {
        return region;
    }

    /**
     * Sets the image; the size follows the region.
     */
    public void setTextureRegion(TextureRegion region) {
        this.region = region;
        // A plain region drops any sprite; a null region keeps the old size, and draw() then shows
        // nothing.
        this.sprite = null;
        if (region != null) {
            setSize(region.getRegionWidth(), region.getRegionHeight());
        }
    }

    public void setRegion(TextureRegion region) {
        setTextureRegion(region);
    }

    public void setImage(TextureRegion region) {
        setTextureRegion(region);
    }

    @Override
    public synchronized void draw(Batch batch) {
        if (region != null && region.getTexture() != null) {
            // A copy, since the batch colour is restored after drawing this one region with the
            // alpha multiplied in.
            Color old = batch.getColor().cpy();
            batch.setColor(old.r, old.g, old.b, old.a * getDrawAlpha());
            batch.draw(region, getDrawX(), getDrawY(), width / 2, height / 2, width, height, scale, scale, rotation);
            batch.setColor(old);
        }
        super.draw(batch);
    }
}
