/*
 * Axis ids; GridPosition.getCoordinate throws for any other value.
 */
package com.obmebex.lms.ccjump.navigation;

public class AxisConstants {
    static final int HORIZONTAL = 1;
    static final int VERTICAL = 2;
}
