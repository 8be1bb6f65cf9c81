/*
 * Grid cell used as a HashMap key in KeyNavigator. It has no setters, and equals and hashCode both
 * use x and y only. Hash example: (1,0) and (0,30) both give 30, which only puts them in the same
 * bucket, because equals still tells them apart.
 */
package com.obmebex.lms.ccjump.navigation;

class GridPosition implements Axis {
    private int x;
    private int y;

    private GridPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    static GridPosition of(int x, int y) {
        return new GridPosition(x, y);
    }

    public int getX() {
        return x;
    }

    @Override
    public int getCoordinate(int axis) {
        switch (axis) {
            case AxisConstants.HORIZONTAL:
                return getX();
            case AxisConstants.VERTICAL:
                return getY();
            default:
                // Any axis other than the two AxisConstants values is rejected here.
                throw new RuntimeException("condition must be either horizontal or vertical");
        }
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (other instanceof GridPosition) {
            GridPosition otherPos = (GridPosition) other;
            if ((otherPos.x == x) && (otherPos.y == y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return x * 30 + y;
    }

    @Override
    public String toString() {
        return "[x: " + x + ", y: " + y + "]";
    }
}
