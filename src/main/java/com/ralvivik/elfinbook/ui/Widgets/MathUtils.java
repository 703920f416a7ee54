/*
 * Converts atan2(y, x) to degrees, so results lie between -180 and 180.
 */
package com.ralvivik.elfinbook.ui.Widgets;

public class MathUtils {
    public static double toDegreesAtan2(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }
}
