package com.obmebex.gdx.isometric;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;

/**
 * A box drawn from three face entities. The position is the screen point of the box's ground
 * centre: the left and right faces stand on it side by side, as tall as the box height, and the
 * top face lies centred on them. Width and height can change (a squashed or stretched box); the
 * faces scale with them. Subclasses draw extra things on a face in the onDraw hooks.
 */
public class IsometricBlock extends Entity {

    protected Entity left;
    protected Entity right;
    protected Entity top;
    protected Vector2 mPosition = new Vector2();

    private final float angle;
    private final float originalWidth;
    private final float originalHeight;
    private final float topHeight;

    public IsometricBlock(Entity left, Entity right, Entity top, float angle) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.angle = angle;
        originalWidth = left.getWidth() + right.getWidth();
        originalHeight = left.getHeight();
        topHeight = top.getHeight();
        setSize(originalWidth, originalHeight);
    }

    /**
     * The angle of the side faces' top edges, in degrees.
     */
    public float getAngle() {
        return angle;
    }

    public float getOriginalWidth() {
        return originalWidth;
    }

    public float getOriginalHeight() {
        return originalHeight;
    }

    public void setWidth(float width) {
        setSize(width, getHeight());
    }

    public void setHeight(float height) {
        setSize(getWidth(), height);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        mPosition.set(getX(), getY());
        float scale = getWidth() / originalWidth;
        float sideWidth = getWidth() / 2;
        left.setSize(sideWidth, getHeight());
        left.setPosition(getX() - sideWidth, getY());
        right.setSize(sideWidth, getHeight());
        right.setPosition(getX(), getY());
        top.setSize(getWidth(), topHeight * scale);
        top.setPosition(getX() - getWidth() / 2, getY() + getHeight() - topHeight * scale / 2);
        for (Entity face : new Entity[] { left, right, top }) {
            face.setAlpha(getAlpha());
            face.setVisibility(getVisibility());
        }
    }

    @Override
    public void draw(Batch batch) {
        left.draw(batch);
        onDrawLeft(batch);
        right.draw(batch);
        onDrawRight(batch);
        top.draw(batch);
        onDrawTop(batch);
    }

    /**
     * Draws what the hooks add to each face, without the faces.
     */
    protected void drawAttachedEntities(Batch batch) {
        onDrawLeft(batch);
        onDrawRight(batch);
        onDrawTop(batch);
    }

    protected void onDrawLeft(Batch batch) {
    }

    protected void onDrawRight(Batch batch) {
    }

    protected void onDrawTop(Batch batch) {
    }
}
