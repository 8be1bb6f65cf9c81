package com.obmebex.gdx.widget;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameLauncher;

/**
 * A view of the given size over content taller than it: the content hangs from the view's top
 * and a vertical drag scrolls it up to its bottom. With a horizontal centre gravity (1 or 17)
 * the view's x is its centre, and the content is centred on it.
 */
public class ScrollView extends Entity {

    private float viewWidth;
    private int viewHeight;
    private float offsetY;
    private float dragY = Float.NaN;

    public void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        setSize(viewWidth, viewHeight);
    }

    /**
     * How far the content is scrolled up.
     */
    public float getOffsetY() {
        return offsetY;
    }

    @Override
    public void addChild(Entity child) {
        super.addChild(child);
        scrollTo(offsetY);
    }

    private void scrollTo(float offset) {
        float max = 0;
        for (Entity e : children) {
            max = Math.max(max, e.getHeight() - viewHeight);
        }
        offsetY = Math.max(0, Math.min(offset, max));
        for (Entity e : children) {
            e.setPosition((gravity & 7) == 1 ? -e.getWidth() / 2 : 0, viewHeight - e.getHeight() + offsetY);
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (!Gdx.input.isTouched()) {
            dragY = Float.NaN;
            return;
        }
        float y = GameLauncher.getInstance().unproject(Gdx.input.getX(), Gdx.input.getY()).y;
        if (!Float.isNaN(dragY)) {
            scrollTo(offsetY + y - dragY);
        }
        dragY = y;
    }
}
