package com.obmebex.gdx.entity;

/**
 * An entity that stands for a group of entities of its own (an attachment made of several
 * images or skeletons). Placing it places the group: setPosition hands the point to
 * setCenterPosition, which subclasses override to lay out their members.
 */
public class EntitySet extends Entity {

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        setCenterPosition(x, y);
    }

    public void setCenterPosition(float x, float y) {
    }
}
