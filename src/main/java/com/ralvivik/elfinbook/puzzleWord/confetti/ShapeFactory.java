/*
 * Builds the confetti piece outlines as Paths in small local units, each paired with the pivot
 * that Particle uses for rotation and scaling. randomShape picks one outline from a list of type
 * codes, and each call makes a new Path.
 */
package com.ralvivik.elfinbook.puzzleWord.confetti;

import android.graphics.Path;

import java.util.Random;

public class ShapeFactory {
    /**
     * 产生随机形状
     */
    public static Shape randomShape(Random random, int[] shapes) {
        // Null or empty codes fall back to a square.
        if (shapes == null || shapes.length <= 0) {
            return createSquare();
        }
        // Codes map 0 to circle, 1 to rectangle, 2 to square, 3 to triangle and 4 to star; any
        // other value yields a square. Repeated codes raise that shape's chance, so {0, 0, 3}
        // draws circles two times in three.
        int shapeType = shapes[random.nextInt(shapes.length)];
        if (shapeType == 0) {
            return createCircle();
        } else if (shapeType == 1) {
            return createRectangle();
        } else if (shapeType == 2) {
            return createSquare();
        } else if (shapeType == 3) {
            return createTriangle();
        } else if (shapeType == 4) {
            return createStar();
        }
        return createSquare();
    }

    public static class Shape {
        public Path path;
        public float pivotX = 0;
        public float pivotY = 0;
    }

    /**
     *
     * 圆形碎片
     * 直径为10
     * 中心点为 （5,5）
     */
    public static Shape createCircle() {
        Path path = new Path();
        path.addCircle(5, 5, 5, Path.Direction.CW);
        Shape shape = new Shape();
        shape.path = path;
        shape.pivotX = 5;
        shape.pivotY = 5;
        return shape;
    }

    /**
     * 方形碎片
     * 方形中心点坐标为 (5,5)
     */
    public static Shape createSquare() {
        Path path = new Path();
        path.addRect(0, 0, 10, 10, Path.Direction.CW);
        Shape shape = new Shape();
        shape.path = path;
        shape.pivotX = 5;
        shape.pivotY = 5;
        return shape;
    }

    /**
     * 长方形碎片
     * 长方形中心点坐标为 (3.5,10.5)
     */
    public static Shape createRectangle() {
        Path path = new Path();
        path.addRect(0, 0, 7, 21, Path.Direction.CW);
        Shape shape = new Shape();
        shape.path = path;
        shape.pivotX = 3.5f;
        shape.pivotY = 10.5f;
        return shape;
    }

    /**
     * 正三角形碎片
     * (0,0) --- (10,0)
     *       \  /
     *     (5,8.6)
     * 高为 5 * tan 60° ≈ 8.6
     * 中心点坐标为(5,4.3)
     * @return 三角形形状
     */
    public static Shape createTriangle() {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(10, 0);
        // The contour is left open; filling closes it back to (0,0).
        path.lineTo(5, 8.6f);
        Shape shape = new Shape();
        shape.path = path;
        shape.pivotX = 5;
        shape.pivotY = 4.3f;
        return shape;
    }

    public static Shape createStar() {
        // 五角星
        float p1x = 20;
        float p1y = 0;
        float len = 20;
        // With len 20, sin 18° ≈ 0.309 and cos 18° ≈ 0.951, the points are p1 = (20, 0) at the
        // top, p2 ≈ (13.82, 19.02) and p5 ≈ (26.18, 19.02).
        float p2x = (float) (p1x - Math.sin(Math.toRadians(18)) * len);
        float p5x = (float) (p1x + Math.sin(Math.toRadians(18)) * len);
        float p2y = (float) (Math.cos(Math.toRadians(18)) * len + p1y);
        float p5y = p2y;
        float p3x = p1x - len / 2;
        // p3y = sqrt(12.36² − 10²) ≈ 7.26, which places p3 = (10, 7.26) and p4 = (30, 7.26) each
        // 20 away from p5 and p2 respectively.
        float p3y = p1y + (float) Math.sqrt(Math.pow(p5x - p2x, 2) - Math.pow(len / 2, 2));
        float p4x = p1x + len / 2;
        float p4y = p3y;

        Path path = new Path();
        // Visiting p1, p5, p3, p4 and p2 in turn draws the five crossing lines of a pentagram;
        // with Path's default winding fill, the inner pentagon is filled too.
        path.moveTo(p1x, p1y);
        path.lineTo(p5x, p5y);
        path.lineTo(p3x, p3y);
        path.lineTo(p4x, p4y);
        path.lineTo(p2x, p2y);
        path.lineTo(p1x, p1y);

        Shape shape = new Shape();
        shape.path = path;
        shape.pivotX = 15;
        shape.pivotY = 10;
        return shape;
    }
}
