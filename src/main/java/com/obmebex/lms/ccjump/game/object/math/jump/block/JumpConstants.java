/*
 * Holds the fixed sizes, ratios, distances and identifiers that block layout, jump planning and
 * animation code read. Every member is static and final, but the two Vector2 axis constants are
 * still mutable objects shared by every caller.
 */
package com.obmebex.lms.ccjump.game.object.math.jump.block;

import com.badlogic.gdx.math.Vector2;

/**
 * Shared constants for blocks, actor motion and jump plan types. Several plan-type names share a
 * value (A, C and RIGHT_BLOCK are 1; B and D are 2; E and FAR_EDGE are 3; F and NEAR_EDGE are 4;
 * MISS, F0 and K0 are 5), so code comparing plan.type cannot tell those names apart.
 */
public class JumpConstants {

    public static final String IMAGE_TYPE = "image";
    public static final String BOX_TYPE = "box";
    public static final String REGION_TYPE = "region";
    public static final String ISOMETRIC_BLOCK_TYPE = "isometric_block";
    public static final String ATTACHMENT_TYPE = "attachment";
    public static final String EFFECT_TYPE = "effect";

    public static final String BB1 = "bb1";
    public static final String BB2 = "bb2";
    public static final String BB3 = "bb3";
    public static final String BB4 = "bb4";
    public static final String BB5 = "bb5";

    public static final int UNIT_SCALE = 1;
    /**
     * Used as both the width and the length of each block spec built in LevelState.initBlocks.
     */
    public static final float BLOCK_WIDTH = 110;
    public static final float BLOCK_HEIGHT = 110;
    public static final float BLOCK_MARGIN = 10;
    public static final int BLOCK_SIZE_INT = 110;

    /**
     * LevelState gives block 2 the long ratio and block 1 the short one; block 0 gets neither.
     */
    public static final float LONG_BLOCK_RATIO = 0.35f;
    public static final float SHORT_BLOCK_RATIO = 0.25f;
    public static final int AXIS_X = 0;
    public static final int AXIS_Y = 1;
    /**
     * Candidates for BlockMath.pickRandomOrientation, one per axis.
     */
    public static final int ORIENTATIONS[] = {AXIS_Y, AXIS_X};

    /**
     * Added to a position by BlockMath.getOffsetPosition.
     */
    public static final float OFFSET_X = -108f;
    public static final float OFFSET_Y = 49.5f;

    /**
     * Base positions for block layout: getAxisOffset copies one and adds the block's distance
     * along its axis, so the first block sits at -500 on that axis. The final modifier fixes only
     * the reference; the vector itself can still be changed.
     */
    public static final Vector2 AXIS_X_VECTOR = new Vector2(-500, 0);
    public static final Vector2 AXIS_Y_VECTOR = new Vector2(0, -500);

    /**
     * In planJump, a target outside the bounds of a block other than the start block is pulled
     * toward the block centre to this fraction of its offset.
     */
    public static final float EDGE_RATIO = 0.6f;
    public static final float MOVE_STEP = 50;
    public static final float ANGLE_FRACTION_0 = 0.1666667f;
    public static final float ANGLE_FRACTION_1 = 0.8333333f;
    public static final float MAX_POWER = 1000;
    /**
     * planJump multiplies the swipe distance by SWIPE_SCALE and caps it at MAX_POWER: a swipe of
     * 1.5 gives 750, and a swipe of 3 gives 1500, capped to 1000.
     */
    public static final float SWIPE_SCALE = 500;
    public static final float FALL_SPEED = 800;
    public static final float DROP_RATIO = 0.4f;
    public static final float GRAVITY = -8000;
    public static final float OFFSET_RATIO = 0.6f;
    /**
     * Extra distance past half the block width that planJump still accepts as an edge landing;
     * cylinder blocks use 10 instead.
     */
    public static final float EDGE_TOLERANCE = 15;
    public static final float DOUBLE_SCALE = 2.0f;
    public static final float SIDE_RATIO = 0.55f;

    public static final String IDLE_ANIMATION = "idle";
    public static final String[] SPINE_ACTOR_NAMES = {
            "spine_actor_upper_right", "spine_actor_upper_left", "spine_actor_lower_right"
    };

    /**
     * Bounds for BlockMath.randomDistance, the gap added between consecutive blocks.
     */
    public static final int MIN_GAP = 300;
    public static final int MAX_GAP = 350;
    public static final int SPAWN_ANGLE = 45;
    public static final int SPAWN_HEIGHT = 22;
    public static final int PARTICLE_COUNT = 5;

    public static final int PLAN_TYPE_A = 1;
    public static final int PLAN_TYPE_B = 2;
    public static final int PLAN_TYPE_C = 1;
    public static final int PLAN_TYPE_D = 2;
    public static final int PLAN_TYPE_E = 3;
    public static final int PLAN_TYPE_F = 4;
    public static final int PLAN_TYPE_MISS = 5;
    public static final int PLAN_TYPE_WRONG_BLOCK = 6;
    public static final int PLAN_TYPE_START_BLOCK = 7;
    public static final int PLAN_TYPE_RIGHT_BLOCK = 1;
    public static final int PLAN_TYPE_FAR_EDGE = 3;
    public static final int PLAN_TYPE_NEAR_EDGE = 4;

    public static final int BLOCK_INDEX_FIRST = 0;
    public static final int BLOCK_INDEX_SECOND = 1;
    public static final int BLOCK_INDEX_THIRD = 2;

    public static final int PLAN_TYPE_F0 = 5;
    public static final int PLAN_TYPE_G0 = 0;
    public static final int PLAN_TYPE_H0 = 2;
    public static final int PLAN_TYPE_I0 = 3;
    public static final int PLAN_TYPE_J0 = 4;
    public static final int PLAN_TYPE_K0 = 5;
    public static final int PLAN_TYPE_L0 = 6;

    public static final String ANIM_IN = "IN";
    public static final String ANIM_OUT = "OUT";
    public static final String REGION_NAME = "region";

}
