package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.Entity;

/**
 * Children in a column from the top down, each after its top margin and before its bottom
 * margin (margins may be negative). The column is as wide as its widest child; a child is placed
 * across it by its own gravity, or by the layout's when it has none.
 */
public class VerticalLayout extends Entity {

    @Override
    public void addChild(Entity child) {
        super.addChild(child);
        float w = 0;
        float h = 0;
        for (Entity e : children) {
            w = Math.max(w, e.getWidth());
            h += e.getMarginTop() + e.getHeight() + e.getMarginBottom();
        }
        setSize(w, h);
        float top = h;
        for (Entity e : children) {
            float y = top - e.getMarginTop() - e.getHeight();
            e.setPosition(Layouts.alignX(e, e.getGravity() != 0 ? e.getGravity() : gravity, w), y);
            top = y - e.getMarginBottom();
        }
    }
}
