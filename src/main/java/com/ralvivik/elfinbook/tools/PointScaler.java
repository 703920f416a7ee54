/*
 * Rescales the four corner points of a quadrilateral from one image size to another, with the
 * top-left corner as origin. It can also serialize the result as a JSON array through GsonUtils.
 * The JSON method relies on the array method and returns null whenever that one does.
 */
package com.ralvivik.elfinbook.tools;

import com.blankj.utilcode.util.GsonUtils;
import com.ralvivik.elfinbook.core.ElfinbookCore.Point;

public class PointScaler {
    /**
     * @return 左上角为原点，计算新的图片缩放后的坐标
     */
    public static Point[] scalePoints(Point[] points, float srcWidth, float srcHeight, float targetWidth, float targetHeight) {
        // Returns null for anything but exactly four points, a null first point, or any zero
        // dimension.
        if (points == null || points.length != 4) {
            return null;
        }

        if (points[0] == null) {
            return null;
        }

        if (srcWidth == 0 || srcHeight == 0 || targetHeight == 0 || targetWidth == 0) {
            return null;
        }

        // Equal sizes return the same array object, not a copy, so later edits also change the
        // caller's points.
        if (srcWidth == targetWidth && srcHeight == targetHeight) {
            return points;
        }

        // Each factor is source size over target size. With srcWidth 1000 and targetWidth 500, x
        // 100 becomes 200.
        float xPercent = srcWidth * 1f / targetWidth;
        float yPercent = srcHeight * 1f / targetHeight;

        //坐标计算收，把大小转换为百分比
        Point[] scaledPoints = new Point[points.length];

        for (int i = 0; i < points.length; i++) {
            // New Point objects are built, so the input points are left unchanged.
            Point point = new Point();
            point.x = points[i].x * xPercent;
            point.y = points[i].y * yPercent;
            scaledPoints[i] = point;
        }

        return scaledPoints;
    }

    /**
     * @param points          四个顶点
     * @param sourceImgWidth  设置的原始图片宽
     * @param sourceImgHeight 设置的原始图片高
     * @param screenWidth     屏幕宽度
     * @param screenHeight    屏幕高度
     * @return 0,1,2,3的json点
     */
    public static String scalePointsToJson(Point[] points,
                                           float sourceImgWidth, float sourceImgHeight,
                                           float screenWidth, float screenHeight) {

        // The points are ordered 0 to 3 as given, and that order is kept in the JSON.
        Point[] scaledPoints = scalePoints(points, sourceImgWidth, sourceImgHeight, screenWidth, screenHeight);
        if (scaledPoints == null) {
            return null;
        }

        return GsonUtils.toJson(scaledPoints);
    }
}
