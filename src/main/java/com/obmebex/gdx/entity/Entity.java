/*
 * Base node of the world's scene tree: each entity holds its own transform values and a list of
 * children whose draw position and alpha are accumulated from their parents. update and draw
 * recurse into the children, draw going in ascending z order. Touch dispatch walks the same order
 * backwards, so the topmost entity with listeners and a hit wins. The world reference is pushed
 * down the tree when a child is added or the world is set. The nested Accessor exposes the
 * transform fields to the tween engine under the type codes declared at the top.
 */
package com.obmebex.gdx.entity;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.jade.JadeWorld;
import common.gdx.base.input.EntityListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Something placed in a world: position (lower left, design space, y up), size, scale and
 * rotation about its centre, alpha, visibility (0 shown, 1 hidden), z order, children drawn
 * relative to it, and touch listeners.
 */
public class Entity {

    /**
     * Tween type codes read by Accessor; each one selects which fields are read or written.
     */
    public static final int X = 1;
    public static final int Y = 2;
    public static final int XY = 3;
    public static final int ROTATION = 4;
    public static final int SCALE = 7;
    public static final int ALPHA = 8;

    /**
     * Values of visibility; only VISIBLE entities are drawn or touched.
     */
    public static final int VISIBLE = 0;
    public static final int HIDDEN = 1;

    protected float x, y, width, height;
    protected float scale = 1;
    protected float rotation;
    protected float alpha = 1;
    protected int visibility = VISIBLE;
    protected int zOrder;
    protected String name;
    protected boolean clickable = true;
    protected int marginTop, marginBottom, gravity;
    private Object userData;
    /**
     * When set, hit() uses a circle instead of the box, with the circle's centre relative to the
     * draw position.
     */
    private Circle hitShape;
    protected JadeWorld world;
    protected Entity parent;
    protected final List<Entity> children = new ArrayList<>();
    protected final List<EntityListener> listeners = new ArrayList<>();

    public Entity() {
    }

    public Entity(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void update(float delta) {
        // Iterates a copy so a child may add or remove entities during its update.
        for (Entity child : new ArrayList<>(children)) {
            child.update(delta);
        }
    }

    /**
     * Draws the children in z order; subclasses draw themselves and call this.
     */
    public synchronized void draw(Batch batch) {
        drawChildren(batch);
    }

    protected void drawChildren(Batch batch) {
        for (Entity child : sorted(children)) {
            // Entities with display mode 1 are skipped here; they are drawn only by the entity
            // they belong to.
            if (child.getVisibility() == VISIBLE && child.displayMode == 0) {
                child.draw(batch);
            }
        }
    }

    public static List<Entity> sorted(List<Entity> entities) {
        // Sorting a copy leaves the children's own order untouched; the sort is stable, so equal z
        // orders keep insertion order.
        List<Entity> list = new ArrayList<>(entities);
        list.sort((a, b) -> Integer.compare(a.zOrder, b.zOrder));
        return list;
    }

    // --- tree ---

    public void addChild(Entity child) {
        // An entity has one parent, so it is detached from the old one before joining.
        if (child.parent != null) {
            child.parent.removeChild(child);
        }
        child.parent = this;
        // Hands down this entity's world, recursively through the child's own children.
        child.setWorld(world);
        children.add(child);
    }

    public void removeChild(Entity child) {
        // The parent link is cleared only if the child was here; the world reference stays.
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public void clearChildren() {
        // Walks a copy because removeChild changes the list being walked.
        for (Entity child : new ArrayList<>(children)) {
            removeChild(child);
        }
    }

    public List<Entity> getChildren() {
        return children;
    }

    public Entity getParent() {
        return parent;
    }

    public JadeWorld getWorld() {
        return world;
    }

    public void setWorld(JadeWorld world) {
        // Set recursively so a whole subtree moves between worlds together.
        this.world = world;
        for (Entity child : children) {
            child.setWorld(world);
        }
    }

    // --- geometry ---

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Vector2 getPosition() {
        return new Vector2(x, y);
    }

    /**
     * Routes through setX and setY, so translate, setCenterPosition and tweens reach overrides of
     * those setters.
     */
    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    public void setPosition(Vector2 position) {
        setPosition(position.x, position.y);
    }

    public void translate(float dx, float dy) {
        setPosition(x + dx, y + dy);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getCenterX() {
        return x + width / 2;
    }

    public float getCenterY() {
        return y + height / 2;
    }

    public Vector2 getCenterPosition() {
        return new Vector2(getCenterX(), getCenterY());
    }

    /**
     * Position in the world, after the parents' positions.
     */
    public float getDrawX() {
        // Sums the x of every ancestor; the parents' scale and rotation are not applied. E.g. a
        // parent at 100 and a child at 20 draw at 120.
        return parent == null ? x : parent.getDrawX() + x;
    }

    public float getDrawY() {
        return parent == null ? y : parent.getDrawY() + y;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Alpha after the parents' alpha.
     */
    public float getDrawAlpha() {
        // E.g. parent alpha 0.5 and child alpha 0.8 give 0.4.
        return parent == null ? alpha : parent.getDrawAlpha() * alpha;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(HIDDEN);
    }

    public boolean isShown() {
        // Hidden if this entity or any ancestor is hidden.
        return visibility == VISIBLE && (parent == null || parent.isShown());
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setHitShape(Circle hitShape) {
        this.hitShape = hitShape;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Android Gravity values: 1 horizontal centre, 3 left, 5 right, 17 centre, 48 top.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    // --- touches ---

    public void addListener(EntityListener listener) {
        listeners.add(listener);
    }

    /**
     * Whether the world point lies on the entity (its scaled box about the centre, or its hit
     * circle).
     */
    public boolean hit(float wx, float wy) {
        // Centre in world coordinates; rotation is not taken into account.
        float cx = getDrawX() + width / 2;
        float cy = getDrawY() + height / 2;
        if (hitShape != null) {
            // Circle hit: the distance to the circle's centre must be within the radius times
            // scale.
            return Vector2.dst(wx, wy, getDrawX() + hitShape.x, getDrawY() + hitShape.y) <= hitShape.radius * scale;
        }
        // Box hit: scaled half extents about the centre, e.g. width 100 at scale 2 reaches 100
        // either side of the centre.
        return Math.abs(wx - cx) <= width * scale / 2 && Math.abs(wy - cy) <= height * scale / 2;
    }

    /**
     * The topmost shown entity at the point with listeners, this one or a child.
     */
    public Entity findTouchTarget(float wx, float wy) {
        if (visibility != VISIBLE) {
            return null;
        }
        // Walked from the highest z order down, so the entity drawn last is tried first, and
        // children are tried before their parent.
        List<Entity> list = sorted(children);
        for (int i = list.size() - 1; i >= 0; i--) {
            Entity found = list.get(i).findTouchTarget(wx, wy);
            if (found != null) {
                return found;
            }
        }
        // Only an entity that is clickable, has listeners and contains the point qualifies;
        // otherwise the search goes on in the caller.
        return clickable && !listeners.isEmpty() && hit(wx, wy) ? this : null;
    }

    public void touchDown(int pointer, float wx, float wy) {
        // Copy so a listener may add or remove listeners while being told.
        for (EntityListener listener : new ArrayList<>(listeners)) {
            listener.onTouchDown(this, pointer, wx, wy);
        }
    }

    public void touchUp(int pointer, float wx, float wy) {
        // Tested once so every listener sees the same inside flag, which tells a release on the
        // entity from one after dragging off it.
        boolean inside = hit(wx, wy);
        for (EntityListener listener : new ArrayList<>(listeners)) {
            listener.onTouchUp(this, pointer, wx, wy, inside);
        }
    }

    /**
     * Tween accessor of entities: 1 x, 2 y, 3 x and y, 4 rotation, 7 scale, 8 alpha.
     */
    public static class Accessor implements TweenAccessor<Entity> {
        @Override
        public int getValues(Entity e, int type, float[] v) {
            // Returns how many values were written; unknown types write none.
            switch (type) {
                case X: v[0] = e.getX(); return 1;
                case Y: v[0] = e.getY(); return 1;
                case XY: v[0] = e.getX(); v[1] = e.getY(); return 2;
                case ROTATION: v[0] = e.getRotation(); return 1;
                case SCALE: v[0] = e.getScale(); return 1;
                case ALPHA: v[0] = e.getAlpha(); return 1;
                default: return 0;
            }
        }

        @Override
        public void setValues(Entity e, int type, float[] v) {
            switch (type) {
                case X: e.setX(v[0]); break;
                case Y: e.setY(v[0]); break;
                case XY: e.setPosition(v[0], v[1]); break;
                case ROTATION: e.setRotation(v[0]); break;
                case SCALE: e.setScale(v[0]); break;
                case ALPHA: e.setAlpha(v[0]); break;
                default: break;
            }
        }
    }

    /**
     * setColor copies into this instance and getColor returns it, so changes to the returned
     * object show here.
     */
    private final com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(1, 1, 1, 1);
    /**
     * Same pattern: setTransform copies in, and getTransform hands out the live object.
     */
    private final com.badlogic.gdx.math.Affine2 transform = new com.badlogic.gdx.math.Affine2();
    private int displayMode;

    public com.badlogic.gdx.graphics.Color getColor() {
        return color;
    }

    public void setColor(com.badlogic.gdx.graphics.Color color) {
        this.color.set(color);
    }

    public boolean isVisible() {
        return visibility == VISIBLE;
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : HIDDEN);
    }

    /**
     * 0 draws the entity on its own, 1 only as part of the entity it is attached to: its parent
     * (a layer) skips it.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * The placement (skew, scale, offset) of the surface the entity is drawn on.
     */
    public com.badlogic.gdx.math.Affine2 getTransform() {
        return transform;
    }

    public void setTransform(com.badlogic.gdx.math.Affine2 transform) {
        this.transform.set(transform);
    }

    public void setCenterPosition(float x, float y) {
        // Shifts by half the size: centre (100, 50) with size 40x20 puts the corner at (80, 40).
        setPosition(x - getWidth() / 2, y - getHeight() / 2);
    }
}
