/*
 * Stateless helpers that LevelState uses to lay out blocks along an axis, draw a random
 * orientation, highlight index and gap, and classify a landing; angles are JumpConstants fractions
 * of π.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.block;

import core.engine.base.util.RandomUtils;

import com.badlogic.gdx.math.Vector2;

/**
 * Static helpers for block layout, axis vectors and jump angles, built on JumpConstants constants.
 */
public class BlockMath {

    public static float absDifference(float start, float end) {
        return Math.abs(start - end);
    }

    /**
     * Draws one entry of JumpConstants.ORIENTATIONS, so the result is AXIS_X or AXIS_Y.
     */
    public static int pickRandomOrientation() {
        int[] ori = JumpConstants.ORIENTATIONS;
        return ori[RandomUtils.nextInt(ori.length)];
    }

    public static int randomIndex() {
        return RandomUtils.randomInt(1, 3);
    }

    /**
     * The start block (index 0) is a start landing when it is wider than the distance and a miss
     * otherwise. Any other block that is not highlighted is wrong, whatever the distance. A
     * highlighted block is right when it is wider than the distance: width 110 with distance 60
     * gives RIGHT_BLOCK, and distance 120 gives MISS.
     */
    public static int getPlanType(BlockInfo block, float distance) {
        if (block.index == 0) {
            if (block.width > distance) {
                return JumpConstants.PLAN_TYPE_START_BLOCK;
            } else {
                return JumpConstants.PLAN_TYPE_MISS;
            }
        } else if (!block.highlighted) {
            return JumpConstants.PLAN_TYPE_WRONG_BLOCK;
        } else {
            if (block.width > distance) {
                return JumpConstants.PLAN_TYPE_RIGHT_BLOCK;
            } else {
                return JumpConstants.PLAN_TYPE_MISS;
            }
        }
    }

    /**
     * For X and Y the shared axis vector is copied before the gap is added along that axis, so the
     * constants stay unchanged: gap 300 on AXIS_X gives (-200, 0). Any other key ignores the gap
     * and returns the fresh zero vector.
     */
    public static Vector2 getAxisOffset(float gap, int key) {
        Vector2 v = getAxisVector(key);
        if (key == JumpConstants.AXIS_X) {
            return v.cpy().add(gap, 0);
        } else if (key == JumpConstants.AXIS_Y) {
            return v.cpy().add(0, gap);
        } else {
            return v;
        }
    }

    /**
     * X and Y return the shared JumpConstants vectors themselves, so changing the result changes them
     * for every caller. Any other key gets a fresh zero vector.
     */
    public static Vector2 getAxisVector(int key) {
        // 处理主方向
        if (key == JumpConstants.AXIS_X) {
            return JumpConstants.AXIS_X_VECTOR;
        } else if (key == JumpConstants.AXIS_Y) {
            return JumpConstants.AXIS_Y_VECTOR;
        } else {
            return new Vector2(0, 0);
        }
    }

    public static Vector2 getOffsetPosition(Vector2 pos) {
        return new Vector2(pos.x + JumpConstants.OFFSET_X, pos.y + JumpConstants.OFFSET_Y);
    }

    public static float randomDistance() {
        return RandomUtils.randomFloat(JumpConstants.MIN_GAP, JumpConstants.MAX_GAP);
    }

    /**
     * Equal values count as ascending.
     */
    public static boolean isAscending(float start, float current) {
        return current - start >= 0;
    }

    /**
     * Index 0 and index 1 scale π by their JumpConstants fraction; any other index gives 0
     * radians.
     */
    public static double getAngleRadians(int index) {
        float amount = 0;
        switch (index) {
            case 0:
                amount = JumpConstants.ANGLE_FRACTION_0;
                break;
            case 1:
                amount = JumpConstants.ANGLE_FRACTION_1;
                break;
            default:
                amount = 0;
        }
        return amount * Math.PI;
    }

}
