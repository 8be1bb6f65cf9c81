package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.Entity;

/**
 * Horizontal placement by Android Gravity values, shared by the layouts.
 */
final class Layouts {

    private Layouts() {
    }

    /**
     * The x of the entity in a box of the given width: left (3 or none), centre (1) or right (5).
     */
    static float alignX(Entity e, int gravity, float width) {
        switch (gravity & 7) {
            case 1:
                return (width - e.getWidth()) / 2;
            case 5:
                return width - e.getWidth();
            default:
                return 0;
        }
    }
}
