/*
 * Plane geometry helpers that take float coordinates and mostly return doubles: a cross product,
 * segment intersection, point-to-segment distance, rotation about the origin, a
 * segment-against-rectangle test and interpolation. segmentsIntersect builds on cross, and
 * pointToSegmentDistance builds on distance; none of them keeps state.
 */
package com.ralvivik.elfinbook.newpaint.core.geometry

import android.graphics.RectF
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

object GeometryUtils {
    /**
     * Cross product of the vectors from C to A and from C to B; its sign tells on which side of
     * the line through C and B the point A lies, and zero means collinear. The product is computed
     * in Float and only then widened to Double.
     */
    fun cross(ax: Float, ay: Float, bx: Float, by: Float, cx: Float, cy: Float): Double {
        return ((ax - cx) * (by - cy) - (bx - cx) * (ay - cy)).toDouble()
    }

    fun segmentsIntersect(
        ax: Float, ay: Float, bx: Float, by: Float, cx: Float, cy: Float, dx: Float, dy: Float
    ): Boolean {
        // 快速排斥实验，即求两条线段分别为对角线的矩形是否相交
        if (max(ax.toDouble(), bx.toDouble()) < min(cx.toDouble(), dx.toDouble()) || max(
                ay.toDouble(),
                by.toDouble()
            ) < min(cy.toDouble(), dy.toDouble()) || max(cx.toDouble(), dx.toDouble()) < min(
                ax.toDouble(), bx.toDouble()
            ) || max(cy.toDouble(), dy.toDouble()) < min(ay.toDouble(), by.toDouble())
        ) {
            // The bounding boxes are disjoint, so the segments cannot meet.
            return false
        }

        // 跨立实验，线段2的终点在线段1所在的直线的法向量两边，a在线段2的直线的法向量两边
        return cross(cx, cy, bx, by, ax, ay) * cross(
            bx, by, dx, dy, ax, ay
        ) >= 0 && cross(
            ax, ay, dx, dy, cx, cy
        ) * cross(dx, dy, bx, by, cx, cy) >= 0
    }

    fun pointToSegmentDistance(
        sx: Float, sy: Float, ex: Float, ey: Float, px: Float, py: Float
    ): Double {
        // 计算线段长度
        val a: Double = distance(sx, sy, ex, ey)

        // 计算起点和终点到点的距离
        val b: Double = distance(sx, sy, px, py)
        val c: Double = distance(ex, ey, px, py)
        // A point lying on either endpoint is at distance zero; the 1e-6 tolerance absorbs
        // rounding.
        if (c <= 0.000001 || b <= 0.000001) {
            return 0.0
        }
        // A segment shorter than the tolerance is treated as a single point, so the distance to
        // its start is returned.
        if (a <= 0.000001) {
            return b
        }
        // By the law of cosines the angle at the start is right or obtuse, so the start is the
        // segment's nearest point.
        if (c * c >= a * a + b * b) {
            return b
        }
        // The same test at the end point.
        if (b * b >= a * a + c * c) {
            return c
        }
        // 海伦公式求三角形面积，再求底边上的高
        val l = (a + b + c) / 2.0
        // Rounding can make this product slightly negative for collinear points, so it is clamped at zero.
        val s = sqrt(max(0.0, l * (l - a) * (l - b) * (l - c)))
        // The height over base a, from area = base × height / 2. Example: segment (0,0)-(4,0) and
        // point (2,3) give a = 4, b = c ≈ 3.606 and area 6, so the result is 3.0.
        return 2 * s / a
    }

    /**
     * 点绕原点旋转degreesc
     * @param tx x
     * @param ty y
     * @param degreesc 弧度
     * @return double[] {x, y}，normalize 为 true 时缩放到长度 radius
     */
    fun rotatePoint(
        tx: Float, ty: Float, degreesc: Double, normalize: Boolean, radius: Double
    ): DoubleArray {
        val result = DoubleArray(2)
        val x = tx.toDouble()
        val y = ty.toDouble()
        // Standard rotation matrix; on a y-down canvas a positive angle turns the point clockwise
        // on screen. Example: (1,0) rotated by π/2 gives about (0,1).
        val x2: Double = x * cos(degreesc) - y * sin(degreesc)
        val y2: Double = x * sin(degreesc) + y * cos(degreesc)
        // 归一化向量后缩放到长度 radius
        if (normalize) {
            // If the rotated point is the origin, len is zero and both results become NaN.
            val len = sqrt(x2 * x2 + y2 * y2)
            result[0] = x2 / len * radius
            result[1] = y2 / len * radius
        } else {
            result[0] = x2
            result[1] = y2
        }
        return result
    }

    fun lineIntersectsRect(
        rectF: RectF, x0: Float, y0: Float, x1: Float, y1: Float
    ): Boolean {

        // Takes the segment's x range and clips it to the rectangle; an empty overlap means no
        // intersection.
        var minX = x0
        var maxX = x1
        if (x0 > x1) {
            minX = x1
            maxX = x0
        }

        if (maxX > rectF.right) maxX = rectF.right
        if (minX < rectF.left) minX = rectF.left

        if (minX > maxX) return false

        var minY = y0
        var maxY = y1

        val dx = x1 - x0
        // For a non-vertical segment the y range becomes the line's y values at the clipped x
        // ends; a vertical segment keeps y0 and y1.
        if (abs(dx) > (1e-07f)) {
            val a = (y1 - y0) / dx
            val b = y0 - a * x0
            maxY = a * maxX + b
            minY = a * minX + b
        }

        // A negative slope, or y0 above y1, leaves the ends reversed, so they are sorted before
        // clipping to top and bottom.
        if (minY > maxY) {
            val tmp = maxY
            maxY = minY
            minY = tmp
        }

        if (maxY > rectF.bottom) maxY = rectF.bottom
        if (minY < rectF.top) minY = rectF.top

        // Example: rect (0,0,10,10) and segment (-5,5)-(5,15): x clips to 0..5, y = x + 10 gives
        // 10..15, which clips to 10..10, not empty, so true at the corner.
        if (minY > maxY) return false
        return true
    }

    /**
     * t is not clamped, so values outside 0..1 extrapolate past the ends.
     */
    fun lerp(start: Float, end: Float, t: Float): Float {
        return start + t * (end - start)
    }

    fun distance(sx: Float, sy: Float, ex: Float, ey: Float): Double {
        val dx = sx - ex
        val dy = sy - ey
        // The differences and squares are computed in Float; only the square root is taken in
        // Double.
        return sqrt((dx * dx + dy * dy).toDouble())
    }
}
