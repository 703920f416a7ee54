/*
 * Small plane-geometry helpers for CoordinatePoint values: a distance test against a radius and
 * the direction from one point to another in degrees.
 */
package com.ralvivik.elfinbook.ui.Widgets;

public class GeometryUtils {
    /**
     * Strict comparison: a distance exactly equal to radius returns false, e.g. (0,0) to (3,4)
     * with radius 5.
     */
    public static boolean isWithinRadius(float x1, float y1, float radius, float x2, float y2) {
        return Math.sqrt((double) (((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2)))) < ((double) radius);
    }

    /**
     * Returns the direction from the first point to the second in [0, 360), built from atan2 of
     * the absolute offsets per quadrant; coincident points give 0. Example: (0,0) to (1,-1) gives
     * 360 - 45 = 315, and (0,0) to (-1,1) gives 90 + 45 = 135.
     */
    public static float angleBetween(CoordinatePoint coordinatePoint, CoordinatePoint coordinatePoint2) {
        float startX = coordinatePoint.posX;
        float startY = coordinatePoint.posY;
        float endX = coordinatePoint2.posX;
        float endY = coordinatePoint2.posY;
        if (endX == startX) {
            if (endY > startY) {
                return 90.0f;
            }
            if (endY < startY) {
                return 270.0f;
            }
        } else if (!(endY == startY)) {
            if (endX > startX) {
                if (endY > startY) {
                    return angleDegrees(Math.abs(endY - startY), Math.abs(endX - startX)) + 0.0f;
                } else if (endY < startY) {
                    return 360.0f - angleDegrees(Math.abs(endY - startY), Math.abs(endX - startX));
                } else {
                    return 0.0f;
                }
            } else if (endX < startX) {
                if (endY > startY) {
                    return angleDegrees(Math.abs(endX - startX), Math.abs(endY - startY)) + 90.0f;
                } else if (endY < startY) {
                    return 270.0f - angleDegrees(Math.abs(endX - startX), Math.abs(endY - startY));
                } else {
                    return 0.0f;
                }
            }
        } else if (endX > startX) {
            return 0.0f;
        } else {
            return endX < startX ? 180.0f : 0.0f;
        }
        return 0.0f;
    }

    public static float angleDegrees(float y, float x) {
        return (float) MathUtils.toDegreesAtan2((double) y, (double) x);
    }
}
