/*
 * Reads a coordinate by axis id, so row and column searches can share one code path.
 */
package com.obmebex.lms.ccjump.navigation;

interface Axis {
    public int getCoordinate(int axis);
}
