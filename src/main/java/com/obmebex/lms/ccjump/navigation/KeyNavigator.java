/*
 * Drives D-pad focus over entities registered at grid cells. handleKeyEvent keeps only arrow,
 * CENTER and ENTER keys and uses keyHeld to pair each press with one release. Pressing CENTER or
 * ENTER on a registered cursor cell sends a synthetic touch down at the entity's screen point, and
 * releasing it sends the touch up. Releasing an arrow key moves the cursor to the adjacent
 * registered cell or, if there is none, wraps along the row or column and moves the highlight. The
 * cursor stays null until setCursor, showIndicator or the first arrow release.
 */
package com.obmebex.lms.ccjump.navigation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.shape.CircleEntity;
import com.obmebex.lms.ccjump.RuntimeSwitches;

import common.lib.core.geometry.CoordinateUtils;
import common.lib.core.input.InputDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class KeyNavigator {

    /**
     * Its name, key_indicator, is the entity name that highlight looks up in the world.
     */
    public static final JadeAssetInfo indicatorAsset = new JadeAssetInfo("key_indicator", "SPINE", "[spine]/hint.json",
            "-800", "-800");
    /**
     * Fallback cell (0,0), used when there is no cursor or no direction.
     */
    private static final GridPosition origin = GridPosition.of(0, 0);
    private static final float indicatorScale = 1.2f;

    /**
     * Registering a cell that is already taken replaces its entity.
     */
    private HashMap<GridPosition, Entity> entities;
    private GridPosition cursor;
    private boolean keyHeld;
    private boolean indicatorEnabled = true;

    public KeyNavigator() {
        entities = new HashMap<GridPosition, Entity>();
    }

    public void setIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
    }

    public void setCursor(int x, int y) {
        this.cursor = GridPosition.of(x, y);
    }

    private boolean handlePress(int keyCode) {
        // Arrow presses return false here; they act only on release.
        if ((keyCode != Input.Keys.CENTER && keyCode != Input.Keys.ENTER) || !entities.containsKey(cursor)) {
            return false;
        }
        return performAction(1, entities.get(cursor));
    }

    private boolean handleRelease(int keyCode) {
        // CENTER or ENTER on an unregistered cell falls through to the arrow check below and
        // returns false.
        if ((keyCode == Input.Keys.CENTER || keyCode == Input.Keys.ENTER) && entities.containsKey(cursor)) {
            return performAction(3, entities.get(cursor));
        }
        if (keyCode != Input.Keys.LEFT &&
                keyCode != Input.Keys.RIGHT &&
                keyCode != Input.Keys.UP &&
                keyCode != Input.Keys.DOWN) {
            return false;
        }
        // With a null cursor, findNeighbor returns (0,0). The cursor moves even when the new cell
        // has no entity, in which case nothing is highlighted.
        GridPosition previousCursor = cursor;
        GridPosition newCursor = findNeighbor(previousCursor, keyCode);
        if (previousCursor != null) {
            unhighlight(previousCursor);
        }
        highlight(newCursor);
        cursor = newCursor;
        return true;
    }

    // type 1 simulates a touch down on the entity, type 3 a touch up
    private boolean performAction(int type, final Entity entity) {
        // Type 1 simulates a touch down and type 3 a touch up; any other type returns false.
        if (entity == null) {
            return false;
        }
        Vector2 pointerPos = centerOf(entity);
        if (type == 1) {
            // Debug aid: a pink circle of radius 40 fades to alpha 0 over one second and removes
            // itself in the tween callback.
            if (GdxConfig.debug && RuntimeSwitches.isTutorialOn) {
                final CircleEntity rippleCircle = new CircleEntity(pointerPos.x, pointerPos.y, 40);
                rippleCircle.setColor(com.badlogic.gdx.graphics.Color.PINK);
                entity.getWorld().getUiLayer().add(rippleCircle);
                aurelienribon.tweenengine.Tween.to(rippleCircle, Entity.ALPHA, 1.0f).target(0f).setCallback(new aurelienribon.tweenengine.TweenCallback() {
                    @Override
                    public void onEvent(int eventType, aurelienribon.tweenengine.BaseTween<?> source) {
                        entity.getWorld().getUiLayer().remove(rippleCircle);
                    }
                }).start(entity.getWorld().getTweenManager());
            }
            // The world point is converted to screen coordinates and sent as pointer 0, button 0.
            Vector2 converted = CoordinateUtils.worldToScreen(entity.getWorld(), new Vector2(pointerPos.x, pointerPos.y));
            InputDispatcher.getInstance().touchDown((int) converted.x, (int) converted.y, 0, 0);
            return true;
        } else if (type == 3) {
            Vector2 converted = CoordinateUtils.worldToScreen(entity.getWorld(), new Vector2(pointerPos.x, pointerPos.y));
            InputDispatcher.getInstance().touchUp((int) converted.x, (int) converted.y, 0, 0);
            return true;
        }
        return false;
    }

    private Vector2 centerOf(Entity entity) {
        // Spine entities use their position as the anchor point; every other entity uses its
        // center.
        if (entity instanceof SpineAnimationEntity) {
            return entity.getPosition();
        } else {
            return entity.getCenterPosition();
        }
    }

    public void showIndicator() {
        // Defaults the cursor to (0,0) before highlighting it.
        if (cursor == null) {
            cursor = origin;
        }
        highlight(cursor);
    }

    private void highlight(GridPosition position) {
        // With the indicator disabled, the target's scale is not changed either.
        if (!indicatorEnabled) {
            return;
        }
        if (entities.containsKey(position)) {
            Entity entity = entities.get(position);
            // Sets the target's scale to 1.2, so highlighting it again does not enlarge it
            // further; unhighlight sets the scale back to 1.
            entity.setScale(indicatorScale);
            JadeWorld world = entity.getWorld();
            // Requires an entity named key_indicator of type SpineAnimationEntity in the target's
            // world; the cast fails for any other type.
            SpineAnimationEntity indicator = (SpineAnimationEntity) world.findEntity("key_indicator");
            // Moves the indicator into the same layer as the target: into the UI layer and
            // detached from the world, or out of the UI layer and attached to the world.
            if (entity.getWorld().getUiLayer().getEntities().contains(entity)) {
                entity.getWorld().getUiLayer().add(indicator);
                entity.getWorld().detach(indicator);
            } else {
                entity.getWorld().getUiLayer().remove(indicator);
                entity.getWorld().attach(indicator);
            }
            if (entity instanceof SpineAnimationEntity) {
                indicator.setPosition(entity.getPosition());
            } else {
                indicator.setPosition(entity.getCenterPosition());
            }
            // Shifts the indicator right by 0.85 of half the target's width; a 200-wide target
            // gives +85.
            indicator.setX(indicator.getX() + entity.getWidth() / 2 * 0.85f);
            indicator.setScale(0.6f);
            indicator.setRotation(-45);
        }
    }

    /**
     * Only resets the scale; the indicator stays in place until the next highlight moves it.
     */
    private void unhighlight(GridPosition position) {
        if (!indicatorEnabled) {
            return;
        }
        if (entities.containsKey(position)) {
            entities.get(position).setScale(1f);
        }
    }

    // type 11 is a key press, type 12 a key release
    public boolean handleKeyEvent(int type, int keycode) {
        if (keycode != Input.Keys.CENTER && keycode != Input.Keys.ENTER &&
                keycode != Input.Keys.RIGHT && keycode != Input.Keys.LEFT &&
                keycode != Input.Keys.UP && keycode != Input.Keys.DOWN) {
            return false;
        }

        // keyHeld is set even when handlePress returns false, as it does for arrow keys, so the
        // matching release is still handled. Repeated presses while a key is held return false.
        if (type == 11) {
            if (!keyHeld) {
                keyHeld = true;
                return handlePress(keycode);
            }
        } else if (type == 12) {
            // A release is handled only after a handled press and once Gdx.input.isKeyPressed(keycode)
            // returns false.
            if (keyHeld && !Gdx.input.isKeyPressed(keycode)) {
                keyHeld = false;
                return handleRelease(keycode);
            }
        }
        return false;
    }

    public void registerEntity(int x, int y, Entity entity) {
        entities.put(GridPosition.of(x, y), entity);
    }

    private Direction directionFor(int keyCode) {
        // Stays null for non-arrow codes; findNeighbor maps that to (0,0).
        Direction direction = null;

        switch (keyCode) {
            case Input.Keys.UP:
                direction = Direction.up();
                break;
            case Input.Keys.DOWN:
                direction = Direction.down();
                break;
            case Input.Keys.RIGHT:
                direction = Direction.right();
                break;
            case Input.Keys.LEFT:
                direction = Direction.left();
                break;
        }
        return direction;
    }

    private GridPosition findNeighbor(GridPosition origin, int keyCode) {
        if (origin == null) {
            return KeyNavigator.origin;
        }
        Direction direction = directionFor(keyCode);
        if (direction == null) {
            return KeyNavigator.origin;
        }
        // One step in the key's direction; for example, UP from (2,1) peeks (2,2).
        GridPosition peek = GridPosition.of(origin.getX() + direction.getDx(), origin.getY() + direction.getDy());
        if (entities.containsKey(peek)) {
            return peek;
        } else {
            // No entity on the adjacent cell, so the search jumps along the row or column and
            // wraps around.
            return findNextInDirection(origin, direction);
        }
    }

    private GridPosition findNextInDirection(GridPosition origin, Direction direction) {
        List<GridPosition> candidates = null;
        switch (direction.getAxis()) {
            case AxisConstants.HORIZONTAL:
                // Horizontal moves collect the cells with the same y and sort them by x; vertical
                // moves collect the same x and sort by y.
                candidates = collectAligned(origin, AxisConstants.VERTICAL, AxisConstants.HORIZONTAL);
                break;
            case AxisConstants.VERTICAL:
                candidates = collectAligned(origin, AxisConstants.HORIZONTAL, AxisConstants.VERTICAL);
                break;
            default:
                candidates = Collections.singletonList(origin);
        }
        return pickWrapped(candidates, origin, direction);
    }

    private List<GridPosition> collectAligned(GridPosition origin, int matchAxis, final int sortAxis) {
        List<GridPosition> result = new ArrayList<GridPosition>();
        for (GridPosition key : entities.keySet()) {
            if (key.getCoordinate(matchAxis) == origin.getCoordinate(matchAxis)) {
                result.add(key);
            }
        }
        // An unregistered origin (the default or a setCursor cell) joins the list, so the search
        // steps from its place in the row or column.
        if (!result.contains(origin)) {
            result.add(origin);
        }
        // Sorted in ascending order on the axis of movement, so the next or previous entry is the
        // nearest cell in that direction.
        Collections.sort(result, new Comparator<GridPosition>() {
            @Override
            public int compare(GridPosition o1, GridPosition o2) {
                return o1.getCoordinate(sortAxis) - o2.getCoordinate(sortAxis);
            }
        });
        return result;
    }

    private GridPosition pickWrapped(List<GridPosition> candidates, GridPosition origin, Direction direction) {
        GridPosition result = null;
        // Example row with x values [0,2,5]: RIGHT from 2 gives 5, RIGHT from 5 wraps to 0, LEFT
        // from 0 wraps to 5. If the origin is the only entry, it is returned.
        int originIdx = candidates.indexOf(origin);
        if (direction.getDx() > 0 || direction.getDy() > 0) {
            int nextIdx = originIdx + 1;
            if (nextIdx == candidates.size()) {
                result = candidates.get(0);
            } else {
                result = candidates.get(nextIdx);
            }
        } else {
            // opposite direction
            int prevIdx = originIdx - 1;
            if (prevIdx == -1) {
                result = candidates.get(candidates.size() - 1);
            } else {
                result = candidates.get(prevIdx);
            }
        }
        return result;
    }
}
