package com.obmebex.gdx.isometric;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * Maps isometric (x, y, z) to screen points: the iso x and y axes leave the origin at the two
 * given angles, z points straight up. Points nearer the viewer get a larger depth (z-order).
 * Isometric positions are Vector3s; tweens drive them with the types of {@link Vector3Accessor}.
 */
public class IsometricProjection {

    static {
        Tween.registerAccessor(Vector3.class, new Vector3Accessor());
    }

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

    /**
     * Tween types on an isometric position: 1 x, 2 y, 3 z, 4 x and y, 5 x, y and z.
     */
    public static class Vector3Accessor implements TweenAccessor<Vector3> {

        @Override
        public int getValues(Vector3 v, int type, float[] values) {
            switch (type) {
                case 1: values[0] = v.x; return 1;
                case 2: values[0] = v.y; return 1;
                case 3: values[0] = v.z; return 1;
                case 4: values[0] = v.x; values[1] = v.y; return 2;
                default: values[0] = v.x; values[1] = v.y; values[2] = v.z; return 3;
            }
        }

        @Override
        public void setValues(Vector3 v, int type, float[] values) {
            switch (type) {
                case 1: v.x = values[0]; break;
                case 2: v.y = values[0]; break;
                case 3: v.z = values[0]; break;
                case 4: v.x = values[0]; v.y = values[1]; break;
                default: v.set(values[0], values[1], values[2]); break;
            }
        }
    }
}
