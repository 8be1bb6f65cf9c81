package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.Entity;

/**
 * Children stacked over each other: the frame is as large as its largest child, and each child
 * is placed in it by its gravity (Android Gravity values; none is lower left). A centred child
 * moves up by half its bottom margin.
 */
public class FrameLayout extends Entity {

    @Override
    public void addChild(Entity child) {
        super.addChild(child);
        float w = 0;
        float h = 0;
        for (Entity e : children) {
            w = Math.max(w, e.getWidth());
            h = Math.max(h, e.getHeight());
        }
        setSize(w, h);
        for (Entity e : children) {
            e.setPosition(Layouts.alignX(e, e.getGravity(), w), alignY(e, h));
        }
    }

    private static float alignY(Entity e, float h) {
        switch (e.getGravity() & 0x70) {
            case 0x30:
                return h - e.getHeight() - e.getMarginTop();
            case 0x10:
                return (h - e.getHeight()) / 2 + (e.getMarginBottom() - e.getMarginTop()) / 2f;
            default:
                return e.getMarginBottom();
        }
    }
}
