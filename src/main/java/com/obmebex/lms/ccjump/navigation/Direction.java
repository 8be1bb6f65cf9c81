/*
 * Four shared unit steps on the grid, each tagged with the axis it moves along. The constructor is
 * private, so these four are the only instances. Up is +1 on y and down is -1, so KeyNavigator's
 * wrap search treats right and up as moving to larger coordinates and left and down to smaller
 * ones.
 */
package com.obmebex.lms.ccjump.navigation;

class Direction {
    private static final Direction LEFT = new Direction(-1, 0, AxisConstants.HORIZONTAL);
    private static final Direction RIGHT = new Direction(1, 0, AxisConstants.HORIZONTAL);
    private static final Direction UP = new Direction(0, 1, AxisConstants.VERTICAL);
    private static final Direction DOWN = new Direction(0, -1, AxisConstants.VERTICAL);
    private int dx;
    private int dy;
    private int axis;

    private Direction(int dx, int dy, int axis) {
        this.dx = dx;
        this.dy = dy;
        this.axis = axis;
    }

    static Direction left() {
        return LEFT;
    }

    static Direction right() {
        return RIGHT;
    }

    static Direction up() {
        return UP;
    }

    static Direction down() {
        return DOWN;
    }

    int getDx() {
        return dx;
    }

    int getDy() {
        return dy;
    }

    int getAxis() {
        return axis;
    }
}
