/*
 * Draws a filled circle for an entity whose box is the circle's bounding square. It switches from
 * the sprite batch to the world's shape renderer for the fill, then back, and finally lets the
 * base entity draw.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obmebex.gdx.entity.Entity;

/**
 * A filled circle of one colour, centred on the given point.
 */
public class CircleEntity extends Entity {

    private final Color color = new Color(Color.WHITE);

    public CircleEntity(float centerX, float centerY, float radius) {
        // The box starts one radius left of and below the centre and is one diameter wide and
        // high; centre (10, 10) with radius 4 gives a box at (6, 6) sized 8 by 8.
        super(centerX - radius, centerY - radius, radius * 2, radius * 2);
    }

    public void setColor(Color color) {
        this.color.set(color);
    }

    @Override
    public synchronized void draw(Batch batch) {
        if (world != null) {
            // The batch is ended before the shape renderer begins and restarted after it ends,
            // because libGDX cannot run both at once.
            batch.end();
            ShapeRenderer renderer = world.getShapeRenderer();
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.setColor(color.r, color.g, color.b, color.a * getDrawAlpha());
            renderer.circle(getDrawX() + width / 2, getDrawY() + height / 2, width / 2 * scale);
            renderer.end();
            batch.begin();
        }
        super.draw(batch);
    }
}
