package com.obmebex.gdx.isometric;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * Maps isometric (x, y, z) to screen points: the iso x and y axes leave the origin at the two
 * given angles, z points straight up. Points nearer the viewer get a larger depth (z-order).
 */
public class IsometricProjection {

    private final float originX;
    private final float originY;
    private final Vector2 xAxis;
    private final Vector2 yAxis;

    public IsometricProjection(float originX, float originY, float xAxisAngle, float yAxisAngle) {
        this.originX = originX;
        this.originY = originY;
        xAxis = new Vector2((float) Math.cos(xAxisAngle), (float) Math.sin(xAxisAngle));
        yAxis = new Vector2((float) Math.cos(yAxisAngle), (float) Math.sin(yAxisAngle));
    }

    public Vector2 toScreen(Vector3 iso) {
        return new Vector2(originX + iso.x * xAxis.x + iso.y * yAxis.x,
                originY + iso.x * xAxis.y + iso.y * yAxis.y + iso.z);
    }

    public Vector2 toScreen(Vector2 iso) {
        return toScreen(new Vector3(iso.x, iso.y, 0));
    }

    /**
     * Screen y grows with iso x and y, so the depth falls with them; standing higher (z) draws
     * over what is below.
     */
    public int getDepth(Vector3 iso) {
        return (int) (iso.z - iso.x - iso.y);
    }
}
